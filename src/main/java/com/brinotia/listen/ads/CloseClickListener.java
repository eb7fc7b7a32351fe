/*
 * Close-button handler for the full-screen ad: the adapter gets the first say, and only if it does
 * not handle the click are the page notified and the dialog closed; nothing happens without an
 * adapter.
 */
package com.brinotia.listen.ads;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
	private ShowFullScreenDialog owner;
	private View webView;

	CloseClickListener(ShowFullScreenDialog screenDialog,View webView) {
		this.owner = screenDialog;
		this.webView = webView;
	}

	@Override
	public final void onClick(View v) {
		boolean isHandled = false;
		if (owner.adapter != null) {
			isHandled = owner.adapter.onClickCloseButton();
			if (!isHandled) {
				if (webView instanceof ListenBridgeWebView) {
					((ListenBridgeWebView) webView).jsBridge.notifyClose();
				}
				owner.closeDialog();
			}
			// The page is told of the click in both cases, along with whether the adapter handled
			// it.
			if (webView instanceof ListenBridgeWebView) {
				((ListenBridgeWebView) webView).jsBridge.notifyCloseClicked(isHandled);
			}
		}
	}
}
