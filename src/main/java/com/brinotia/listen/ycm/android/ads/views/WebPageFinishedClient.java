/*
 * Starts the FsDialog countdown only after the page finishes loading, notifying the dialog's
 * loaded listener first. The ad's remaining time therefore counts from the loaded page, not from
 * when the dialog opened.
 */
package com.brinotia.listen.ycm.android.ads.views;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class WebPageFinishedClient extends WebViewClient {

	private FsDialog dialog;

	WebPageFinishedClient(FsDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if (dialog.mAdWebLoadedListener != null) {
			dialog.mAdWebLoadedListener.onWebViewLoadFinished();
		}
		dialog.countDowntimer.start();
	}

}
