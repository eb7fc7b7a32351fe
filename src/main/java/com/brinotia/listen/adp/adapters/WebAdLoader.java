/*
 * Builds the AXdXwXo ad view when parsed ad data holds a non-empty ad URL. It creates the
 * adapter's WebView and loads that URL, with PageFinishWebViewClient handling completion and a
 * WebAdTouchListener passing on touches. Missing data or URL ends the request as failed. With no
 * activity it does nothing, not even a failure report.
 */
package com.brinotia.listen.adp.adapters;

import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.brinotia.listen.util.L;

final class WebAdLoader implements Runnable{
	final AXdXwXoApiAdapter adapter; 
	WebAdLoader(AXdXwXoApiAdapter adapter){
		this.adapter = adapter;
	}
	public final void run() {
		if (adapter.activity != null) {
			if (adapter.adData == null) {
				L.e("AdsMOGO SDK",
						"axdxwxo fail : axdxwxo is null");
				adapter.finishRequest(false, null);
				return;
			}

			String adUrl = adapter.adData.getAdurl();
			if (TextUtils.isEmpty(adUrl)) {
				L.e("AdsMOGO SDK",
						"axdxwxo fail : Adurl is null");
				adapter.finishRequest(false, null);
				return;
			}

			adapter.webView = new WebView(adapter.activity);

			// The client is set before loadUrl so this load's onPageFinished reaches the adapter.
			adapter.webView.setWebViewClient(new PageFinishWebViewClient(adapter));

			adapter.webView.getSettings().setJavaScriptEnabled(true);

			adapter.webView.loadUrl(adUrl);
			WebSettings webSettings = adapter.webView.getSettings();
			webSettings.setDefaultTextEncodingName("UTF-8");
			adapter.webView.setHorizontalScrollBarEnabled(false);
			adapter.webView.setVerticalScrollBarEnabled(false);
			adapter.webView.setOnTouchListener(new WebAdTouchListener(this));
		}
	}

}
