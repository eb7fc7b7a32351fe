/*
 * WebViewClient for a full-screen interstitial. Once the page finishes, it shows the web view in
 * the adapter's full-screen dialog at the size from the response and reports a successful show. An
 * http link opens in an in-app ListenWebView; it is registered in ClickRegistry under this
 * client's toString() key, which the intent carries as sendClickSingleton. If that launch throws,
 * the key is removed, the link opens in the system viewer and a click is counted here. amsg links
 * are swallowed, and links with other schemes load normally.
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

final class RenrenInterstitialWebViewClient extends WebViewClient {

	private RenrenInterstitialApiAdapter adapter;
	
	private RenrenInterstitialWebViewClient(RenrenInterstitialApiAdapter adapter) {
		this.adapter = adapter;
	}

	RenrenInterstitialWebViewClient(RenrenInterstitialApiAdapter adapter, byte b) {
		this(adapter);
	}
	
	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if (adapter.fullScreenDialog != null) {
			adapter.fullScreenDialog.showFullAdDialog(adapter.webView, true, adapter.sizeWidth, adapter.sizeHeight);
			adapter.sendInterstitialShowSucceed();
		}
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// With no activity or an empty url, result stays true and the load is blocked.
		boolean result = true;
		if (adapter.activity != null && !TextUtils.isEmpty(url)) {
			Uri uri = Uri.parse(url);
			if ("amsg".equals(uri.getScheme())) {
				String str = uri.getHost();

				result = true;
			}else if ("http".equals(uri.getScheme())) {
				ClickRegistry.getInstance();
				// toString() gives this client's identity string, used as the registry key and
				// passed along in the bundle.
				String addClickSingleton = toString();
				try {
					Intent intent = new Intent(adapter.activity,
							ListenWebView.class);
					Bundle bundle = new Bundle();
					bundle.putString("link", url);
					ClickRegistry.getClickMap().put(addClickSingleton,
							adapter);
					bundle.putString("sendClickSingleton",
							addClickSingleton);

					intent.putExtras(bundle);
					adapter.activity.startActivity(intent);

				} catch (Exception e) {
					try {
						ClickRegistry.getClickMap().remove(
								addClickSingleton);
						Intent intent = new Intent();
						intent.setAction("android.intent.action.VIEW");
						intent.setData(Uri.parse(url));
						adapter.activity.startActivity(intent);
						adapter.sendInterstitialClickCount();

					} catch (Exception ee) {
						L.e("AdsMOGO SDK", "Renren api open err:" + e);
					}
				}
				result = true;
			} else {
				result = false;
			}
		}
		
		return result;
	}
}
