/*
 * WebViewClient that gets the ad page's callbacks as custom-scheme URLs. A fail URL reports
 * failure, and an onload URL reports success when its width and height parameters both exceed 1.
 * Any other link opens in an in-app ListenWebView registered in ClickRegistry under this client's
 * toString() key. If starting that activity throws, the key is removed, the link opens in the
 * system viewer and the click is reported.
 */
package com.brinotia.listen.adp.adapters;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brinotia.listen.ads.ListenWebView;
import com.brinotia.listen.controller.ClickRegistry;
import com.brinotia.listen.util.L;

final class SmaatoWebViewClient extends WebViewClient {
	private SXmXaXaXtXoAdapter adapter;

	private SmaatoWebViewClient(SXmXaXaXtXoAdapter adapter) {
		this.adapter = adapter;
	}

	SmaatoWebViewClient(SXmXaXaXtXoAdapter adapter, byte b) {
		this(adapter);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.startsWith("adsmogo://adsmogo.maato.com/?action=fail")) {
			adapter.notifyResult(false, view);
		}else if (url.startsWith("adsmogo://adsmogo.maato.com/?action=onload")) {
			try {
				int width = 0;
				int height = 0;
				// The first &-piece still holds the URL prefix, so only later pieces match. For
				// example, "...?action=onload&width=320&height=50" gives width 320 and height 50,
				// and a non-number throws into the catch.
				for (String each : url.split("&")) {
					String[] eachSplit = each.split("=");
					if (eachSplit[0].equals("width")) {
						width = Integer.parseInt(eachSplit[1]);
					} else if (eachSplit[0].equals("height")) {
						height = Integer.parseInt(eachSplit[1]);
					}
				}
				L.d("AdsMOGO SDK", "smaato loading img width*height :" +width+"*"+height);
				// With either size at 1 or below, nothing is reported and the load is still
				// blocked.
				if (width > 1 && height > 1) {
					L.d("AdsMOGO SDK", "smaato success width*height :" +width+"*"+height);
					adapter.notifyResult(true, view);
				}
			} catch (Exception e) {
				L.e("AdsMOGO SDK","smaato error " + e.getMessage());
				adapter.notifyResult(false, view);
			}
		} else if (adapter.activity != null) {

			ClickRegistry.getInstance();
			String addClickSingleton = toString();

			try {
				Intent intent = new Intent(adapter.activity,
						ListenWebView.class);
				Bundle bundle = new Bundle();
				bundle.putString("link", url);
				ClickRegistry.getClickMap().put(addClickSingleton,
						adapter);
				bundle.putString("sendClickSingleton", addClickSingleton);

				intent.putExtras(bundle);
				adapter.activity.startActivity(intent);

			} catch (Exception e) {
				ClickRegistry.getClickMap().remove(addClickSingleton);
				Intent it = new Intent();
				it.setAction("android.intent.action.VIEW");
				it.setData(Uri.parse(url));
				adapter.activity.startActivity(it);
				adapter.reportClick();
			}
		}
		return true;
	}
}
