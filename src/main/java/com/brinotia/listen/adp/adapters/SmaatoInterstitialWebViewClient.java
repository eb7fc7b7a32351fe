package com.brinotia.listen.adp.adapters;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brinotia.listen.ads.ListenWebView;
import com.brinotia.listen.controller.ClickRegistry;
import com.brinotia.listen.util.L;
import com.brinotia.listen.util.ListenScreenCalc;

/**
 * The interstitial twin of SmaatoWebViewClient: the page's script signals fail or onload with the
 * image size, which sizes the dialog; other URLs are clicks.
 */
final class SmaatoInterstitialWebViewClient extends WebViewClient {
	private SXmXaXaXtXoInterstitialAdapter adapter;

	SmaatoInterstitialWebViewClient(SXmXaXaXtXoInterstitialAdapter adapter, byte b) {
		this.adapter = adapter;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.startsWith("adsmogo://adsmogo.maato.com/?action=fail")) {
			adapter.sendInterstitialRequestResult(false);
		} else if (url.startsWith("adsmogo://adsmogo.maato.com/?action=onload")) {
			int width = 0;
			int height = 0;
			for (String each : url.split("&")) {
				String[] pair = each.split("=");
				if (pair[0].equals("width")) {
					width = Integer.parseInt(pair[1]);
				} else if (pair[0].equals("height")) {
					height = Integer.parseInt(pair[1]);
				}
			}
			if (width > 1 && height > 1) {
				adapter.dialogWidth = ListenScreenCalc.convertToScreenPixels((double) width, adapter.density);
				adapter.dialogHeight = ListenScreenCalc.convertToScreenPixels((double) height, adapter.density);
				adapter.markAdReady();
			}
		} else if (adapter.activity != null) {
			String key = toString();
			try {
				ClickRegistry.getClickMap().put(key, adapter);
				Intent intent = new Intent(adapter.activity, ListenWebView.class);
				Bundle bundle = new Bundle();
				bundle.putString("link", url);
				bundle.putString("sendClickSingleton", key);
				intent.putExtras(bundle);
				adapter.activity.startActivity(intent);
			} catch (Exception e) {
				L.e("AdsMOGO SDK", "smaato open err:" + e);
				ClickRegistry.getClickMap().remove(key);
				adapter.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				adapter.sendInterstitialClickCount();
			}
		}
		return true;
	}
}
