package com.brinotia.listen.adp.adapters;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brinotia.listen.ads.ListenWebView;
import com.brinotia.listen.controller.ClickRegistry;

/**
 * A finished page is the shown ad (its beacon is pinged); any navigation is a click that opens
 * the ad's first click URL in the in-app browser.
 */
final class FtadWebViewClient extends WebViewClient {
	private FXrXaXcXtXaXlAdapter adapter;

	FtadWebViewClient(FXrXaXcXtXaXlAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		FXrXaXcXtXaXlAdapter.notifyLoaded(adapter, true, view);
		if (adapter.ftadAd != null && !TextUtils.isEmpty(adapter.ftadAd.getBeacon())) {
			final String beacon = adapter.ftadAd.getBeacon();
			new Thread(new Runnable() {
				@Override
				public void run() {
					FXrXaXcXtXaXlAdapter.requestUrl(beacon);
				}
			}).start();
		}
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (adapter.activity == null || adapter.ftadAd == null
				|| TextUtils.isEmpty(adapter.ftadAd.getAdclickurl1())) {
			return true;
		}
		String link = adapter.ftadAd.getAdclickurl1();
		String key = toString();
		try {
			ClickRegistry.getClickMap().put(key, adapter);
			Intent intent = new Intent(adapter.activity, ListenWebView.class);
			Bundle bundle = new Bundle();
			bundle.putString("link", link);
			bundle.putString("sendClickSingleton", key);
			intent.putExtras(bundle);
			adapter.activity.startActivity(intent);
		} catch (Exception e) {
			ClickRegistry.getClickMap().remove(key);
			adapter.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
			adapter.reportClick();
		}
		return true;
	}
}
