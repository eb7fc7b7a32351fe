/*
 * Exposes two callbacks, bound as javaScriptInterface by loadAdHtml, that the onerror and onload
 * handlers of the generated img tags call: an error reports failure right away, and a load posts
 * PublicCustomLoadedRunnable to the host handler.
 */
package com.brinotia.listen.adp.adapters;

import android.os.Handler;
import android.webkit.JavascriptInterface;

import com.brinotia.listen.util.L;

public final class PublicCustomJavaScriptInterface {
    final PublicCustomAdapter adapter;

    public PublicCustomJavaScriptInterface(PublicCustomAdapter adapter) {
        this.adapter = adapter;
    }

    @JavascriptInterface
    public final void adsmogoImageOnError() {
        PublicCustomAdapter.markImageLoaded(adapter, true);
        L.e("AdsMOGO SDK", "image err");
        adapter.notifyAdResult(false, adapter.webView);
        
    }
    @JavascriptInterface
    public final void adsmogoImageOnload() {
        PublicCustomAdapter.markImageLoaded(adapter, true);
        Handler handler = adapter.configInterface.getHandler();
        if (handler != null) {
            handler.post(new PublicCustomLoadedRunnable(adapter));
        }
        
    }
}
