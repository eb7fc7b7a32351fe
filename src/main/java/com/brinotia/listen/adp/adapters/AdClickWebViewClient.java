/*
 * Intercepts link clicks in an AdSame ad web view and opens the target in the in-app ListenWebView
 * activity, passing the URL and a key under which the adapter is stored in ClickRegistry. If
 * starting that activity throws, the registry entry is dropped and the URL goes to the system
 * ACTION_VIEW handler, with the click reported right away.
 */
package com.brinotia.listen.adp.adapters;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brinotia.listen.ads.ListenWebView;
import com.brinotia.listen.controller.ClickRegistry;
import com.brinotia.listen.util.L;

final class AdClickWebViewClient extends WebViewClient {
	private AdsameApiAdapter adapter;

	AdClickWebViewClient(AdsameApiAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Without an activity or with an empty URL nothing opens, but the load is still blocked by
		// the return below.
		if (adapter.activity != null && !TextUtils.isEmpty(url)) {
			ClickRegistry.init();
			String singletonKey = toString();
			try {

				Intent intent = new Intent(adapter.activity,
						ListenWebView.class);
				Bundle bundle = new Bundle();
				bundle.putString("link", url);
				// The key is this client's toString(); it travels to ListenWebView as
				// "sendClickSingleton", so the in-app path does not call reportClick here.
				ClickRegistry.getClickMap().put(singletonKey, adapter);
				bundle.putString("sendClickSingleton", singletonKey);
				intent.putExtras(bundle);
				adapter.activity.startActivity(intent);

			} catch (Exception e) {
				try {
					ClickRegistry.getClickMap().remove(singletonKey);
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(url));
					adapter.activity.startActivity(intent);
					adapter.reportClick();
				} catch (Exception e1) {
					L.e("AdsMOGO SDK",
							"AdSame open err:" + e1);
				}

			}

		}
		// Returning true keeps the ad web view itself from navigating away in every case.
		return true;
	}
}
