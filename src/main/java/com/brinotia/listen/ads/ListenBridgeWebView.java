/*
 * WebView that exposes a native object to page scripts and carries a public AdsBridge, which the
 * close-button code uses to notify the page.
 */
package com.brinotia.listen.ads;

import android.content.Context;
import android.webkit.WebView;

import com.brinotia.listen.util.AdsBridge;
import com.brinotia.listen.util.ListenJavascriptInterface;

public final class ListenBridgeWebView extends WebView {

	public AdsBridge jsBridge;

	public ListenBridgeWebView(Context ctx, boolean isConnected) {
		super(ctx);

		// Page scripts reach the native object under the name adsMogoViewNative.
		addJavascriptInterface(new ListenJavascriptInterface(ctx),
				"adsMogoViewNative");
		jsBridge = new AdsBridge(this, isConnected);

	}

}
