package com.brinotia.listen.ads;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Progress of the browser's page: the loading state while it loads, the toolbar's back/forward
 * state once it is done.
 */
final class WebChromeClientImpl extends WebChromeClient {
    private ListenWebView activity;

    WebChromeClientImpl(ListenWebView activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        if (newProgress < 100) {
            ListenWebView.showLoadingState(activity);
        } else {
            ListenWebView.updateToolbarState(activity);
        }
        super.onProgressChanged(view, newProgress);
    }
}
