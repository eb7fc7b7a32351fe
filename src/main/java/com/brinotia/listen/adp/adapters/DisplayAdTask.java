/*
 * Builds the AdSame ad view after RequestAdTask posts it to the config handler. It creates the
 * adapter's WebView with JavaScript and a MyJavaScriptInterface bridge. It then loads a 320x50
 * HTML snippet, an image from imgUrl wrapped in a link to clickUrl. The image's onload and onerror
 * call into the bridge, and taps on the link reach AdClickWebViewClient.
 */
package com.brinotia.listen.adp.adapters;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.brinotia.listen.util.L;

final class DisplayAdTask implements Runnable {
	private AdsameApiAdapter adapter;

	DisplayAdTask(AdsameApiAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void run() {
		if (adapter.activity != null) {
			L.i("AdsMOGO SDK",
					"AdSame API display Ad");
			adapter.webView = new WebView(adapter.activity);
			// 0x02 as an ARGB colour has alpha 0, so the background is transparent.
			adapter.webView.setBackgroundColor(0x02);
			adapter.webView.getSettings().setJavaScriptEnabled(true);
			adapter.webView.setHorizontalScrollBarEnabled(false);
			adapter.webView.setVerticalScrollBarEnabled(false);
			adapter.webView.addJavascriptInterface(new MyJavaScriptInterface(
					adapter), "javaScriptInterface");
			adapter.webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

			adapter.webView.setWebViewClient(new AdClickWebViewClient(adapter));
			// Both URLs are HTML-escaped so quotes cannot end the attributes early; the image size
			// is fixed at 320 by 50 whatever adWidth and adHeight are.
			String data = String
					.format("<meta http-equiv='Content-Type' content='text/html; charset=UTF-8' /><style type='text/css'>*{padding:0px;margin:0px;}</style>"
							+ "<a href='%s'><img onerror=\"window.javaScriptInterface.imageOnError();\" onload=\"window.javaScriptInterface.imageOnload();\" width='%s' height='%s' src='%s'></img></a>",
							htmlAttr(adapter.clickUrl), 320, 50,
							htmlAttr(adapter.imgUrl));
			adapter.webView.loadDataWithBaseURL(null, data, "text/html",
					"UTF-8", null);

		}
	}

	/**
	 * Null passes through, and String.format then writes the text "null" into the attribute.
	 */
	private static String htmlAttr(String value) {
		return value == null ? null : TextUtils.htmlEncode(value);
	}

}
