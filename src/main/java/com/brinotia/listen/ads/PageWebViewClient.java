/*
 * WebViewClient for ListenWebView that reports page-finish and navigation events to the web view
 * and its adapter, and lets handleUrlScheme decide how each navigation is handled.
 */
package com.brinotia.listen.ads;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class PageWebViewClient extends WebViewClient {

	private ListenWebView webView = null;

	PageWebViewClient(ListenWebView webView) {
		this.webView = webView;
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		// The web view is notified before the base class runs, and the adapter after it.
		webView.notifyPageComplete();

		super.onPageFinished(view, url);

		// 回调Browser结束事件
		if (webView.adapter != null) {
			webView.adapter.mogoBrowserFinish();
		}
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		// 回调Browser跳转事件
		if (webView.adapter != null) {
			// The jump is reported for every navigation, before the URL is examined.
			webView.adapter.mogoBrowserJump();
		}
		final int urlScheme = webView.handleUrlScheme(url);
		
		// 0: consumed here, 1: loaded by the WebView, otherwise default handling
		if (urlScheme == 0) {
			return true;
		} else if (urlScheme == 1) {
			return false;
		}
		return super.shouldOverrideUrlLoading(view, url);
	}

}
