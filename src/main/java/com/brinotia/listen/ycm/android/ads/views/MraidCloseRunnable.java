/*
 * Close action for MRAID interstitials: it asks the web view's MRAID interface to close instead of
 * dismissing the dialog directly.
 */
package com.brinotia.listen.ycm.android.ads.views;

final class MraidCloseRunnable implements Runnable {

	private ItstDialog dialog;

	MraidCloseRunnable(ItstDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void run() {
		dialog.mWebView.getMraidInterface().close();

	}
}
