/*
 * On cancel of the full-screen ad dialog, stops orientation tracking and any running countdown,
 * reports a flag to the adapter computed from showTime and elapsedSeconds, and resets the
 * back-press count.
 */
package com.brinotia.listen.ads;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnCancelListener {
	private ShowFullScreenDialog owner;

	CancelListener(ShowFullScreenDialog dialog) {
		this.owner = dialog;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		if (owner.orientationListener != null) {
			owner.orientationListener.disable();
		}
		if (owner.isCounting) {
			owner.stopThead(false);
		}
		if (owner.adapter != null) {
			// The flag is true only when elapsedSeconds is exactly one past the whole seconds of
			// showTime: showTime 5000 with elapsedSeconds 6 gives 5 - 6 = -1, so true; a showTime
			// of 0 always reports false.
			if (owner.showTime == 0 || (owner.showTime / 1000) - owner.elapsedSeconds != -1) {
				owner.adapter.sendInterstitialCloseed(false);
			} else {
				owner.adapter.sendInterstitialCloseed(true);
			}
		}
		owner.backPressCount = 0;
	}

}
