/*
 * WebViewClient for the custom ad's web view. A page start may load a tracking URL and notifies
 * the JS bridge, errors go to the bridge, and a finished page reports success for type 6 ads.
 * Every navigation is blocked; for ad type 16 it also counts as a click unless the ad is type 6.
 */
package com.brinotia.listen.adp.adapters;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brinotia.listen.ads.ListenBridgeWebView;

final class PublicCustomWebViewClient extends WebViewClient {
	private PublicCustomAdapter adapter;

	private PublicCustomWebViewClient(PublicCustomAdapter adapter) {
		this.adapter = adapter;
	}

	PublicCustomWebViewClient(PublicCustomAdapter adapter, byte b) {
		this(adapter);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		// type 6 ads report success once the page has loaded
		if (adapter.customAd.type == 6) {
			adapter.notifyAdResult(true, adapter.webView);
		}
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {

		if (adapter.customAd != null) {
			if (adapter.configCenter.getIsJsCount()) {
				adapter.loadTrackingUrl();
			}
		}
		if (adapter.webView != null&& adapter.webView instanceof ListenBridgeWebView) {
			((ListenBridgeWebView) adapter.webView).jsBridge.onPageStarted(view);
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		if (adapter.webView != null&& adapter.webView instanceof ListenBridgeWebView) {
			((ListenBridgeWebView) adapter.webView).jsBridge.onReceivedError(description);
		}
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (adapter.configCenter.getAdType() == 16) {
			if (adapter.customAd != null && adapter.customAd.type != 6) {
				adapter.handleAdClick();
			}
		}
		// Returning true stops the web view from following any link.
		return true;
	}
}
