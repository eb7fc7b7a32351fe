/*
 * Receives messages from the interstitial's RecordThread and passes each message code, as text, to
 * the web view's loadRecord. It does nothing after dismiss has nulled the web view.
 */
package com.brinotia.listen.ycm.android.ads.views;

import android.os.Handler;
import android.os.Message;

final class ItstRecordHandler extends Handler {

	private ItstDialog dialog;

	ItstRecordHandler(ItstDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (dialog.mWebView != null) {
			dialog.mWebView.loadRecord(String.valueOf(msg.what));
		}
	}
}
