package com.brinotia.listen.util;

import android.content.Context;

/**
 * The object an ad page's script reaches in ListenBridgeWebView. No method of it is named by the SDK's
 * own code, so it offers the page none.
 */
public class ListenJavascriptInterface {

	public ListenJavascriptInterface(Context context) {
	}
}
