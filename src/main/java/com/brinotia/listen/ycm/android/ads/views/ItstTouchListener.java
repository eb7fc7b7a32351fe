/*
 * Passes touches on the interstitial web view to the dialog's AdOnTouchListener. When none is set,
 * it returns false and leaves the event unconsumed.
 */
package com.brinotia.listen.ycm.android.ads.views;

import android.view.MotionEvent;
import android.view.View;

final class ItstTouchListener implements android.view.View.OnTouchListener {

	ItstTouchListener(ItstDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (dialog.mAdOnTouchListener != null) {
			return dialog.mAdOnTouchListener.onTouch(v, event);
		} else {
			return false;
		}

	}

	private ItstDialog dialog;
}
