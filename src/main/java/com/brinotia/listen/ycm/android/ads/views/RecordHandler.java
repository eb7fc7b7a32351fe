/*
 * FsDialog's counterpart of ItstRecordHandler. It forwards each recording message code, as text,
 * to the web view's loadRecord while the web view exists.
 */
package com.brinotia.listen.ycm.android.ads.views;

import android.os.Handler;
import android.os.Message;

final class RecordHandler extends Handler {

	private FsDialog dialog;

	RecordHandler(FsDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (dialog.mWebView != null)
			dialog.mWebView.loadRecord(String.valueOf(msg.what));

	}
}
