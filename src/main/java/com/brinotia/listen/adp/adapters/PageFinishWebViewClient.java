/*
 * Web view client for AXdXwXo ads that blocks all navigation. Once the ad page loads, it reports
 * success with the view and, when ad data exists, fires the show beacons on a ShowBeaconThread.
 */
package com.brinotia.listen.adp.adapters;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class PageFinishWebViewClient extends WebViewClient{
	final AXdXwXoApiAdapter adapter;

	PageFinishWebViewClient(AXdXwXoApiAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
			return true;
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		adapter.finishRequest(true, view);
		if (adapter.adData != null)
			new ShowBeaconThread(PageFinishWebViewClient.this).start();
		super.onPageFinished(view, url);
	}
}
