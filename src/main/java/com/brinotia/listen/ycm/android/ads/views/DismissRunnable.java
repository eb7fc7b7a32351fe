/*
 * Close action for non-MRAID interstitials: running it just dismisses the given ItstDialog.
 */
package com.brinotia.listen.ycm.android.ads.views;

final class DismissRunnable implements Runnable {

	private ItstDialog dialog;

	DismissRunnable(ItstDialog dialog) {
		this.dialog = dialog;

	}

	@Override
	public final void run() {
		dialog.dismiss();
	}
}
