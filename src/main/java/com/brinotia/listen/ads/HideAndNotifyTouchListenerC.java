/*
 * On finger release, hides the owning info dialog and then tells its callbacks, if any, that the
 * dialog was dismissed.
 */
package com.brinotia.listen.ads;

import android.view.MotionEvent;
import android.view.View;

final class HideAndNotifyTouchListenerC implements View.OnTouchListener {
	private ShowInfoDialog owner;

	HideAndNotifyTouchListenerC(ShowInfoDialog dialog) {
		this.owner = dialog;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			owner.hide();
			if (owner.callbacks != null) {
				owner.callbacks.onDismissed();
			}
		}
		// Returning false leaves the event to the view's own handling.
		return false;
	}

}
