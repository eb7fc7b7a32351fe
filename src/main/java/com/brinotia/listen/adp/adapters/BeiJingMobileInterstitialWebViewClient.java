package com.brinotia.listen.adp.adapters;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/** A body (type 3) ad is ready when its page has loaded; any navigation is a click. */
final class BeiJingMobileInterstitialWebViewClient extends WebViewClient {
	private BeiJingMobileInterstitialApiAdapter adapter;

	BeiJingMobileInterstitialWebViewClient(BeiJingMobileInterstitialApiAdapter adapter, byte unused) {
		this.adapter = adapter;
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if (adapter.adData != null && adapter.adData.getAd_type() == 3) {
			adapter.sendInterstitialRequestResult(true);
		}
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		adapter.onAdClicked();
		return true;
	}
}
