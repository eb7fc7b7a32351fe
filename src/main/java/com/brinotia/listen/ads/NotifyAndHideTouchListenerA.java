/*
 * On finger release, first tells the owning info dialog's callbacks, if any, that the user
 * accepted, then closes the dialog.
 */
package com.brinotia.listen.ads;

import android.view.MotionEvent;
import android.view.View;

final class NotifyAndHideTouchListenerA implements View.OnTouchListener {
	private ShowInfoDialog owner;

	NotifyAndHideTouchListenerA(ShowInfoDialog dialog) {
		this.owner = dialog;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (owner.callbacks != null) {
				owner.callbacks.onAccepted();
			}
			owner.closeDialog();
		}
		// Returning false leaves the event to the view's own handling.
		return false;
	}

}
