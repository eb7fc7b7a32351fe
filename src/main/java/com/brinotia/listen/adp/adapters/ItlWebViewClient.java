package com.brinotia.listen.adp.adapters;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brinotia.listen.ads.ListenBridgeWebView;
import com.brinotia.listen.util.L;

/**
 * Page client of the S2S interstitial web view: handshake on page start, the loading layer
 * hidden on page finish, the ad's load/error signals, and every other navigation as a click.
 */
final class ItlWebViewClient extends WebViewClient {
    private ListenItlAdapter adapter;

    ItlWebViewClient(ListenItlAdapter listenItlAdapter) {
        adapter = listenItlAdapter;
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (adapter.configCenter != null && adapter.configCenter.getIsJsCount()) {
            adapter.performHandshake();
        }
        if (adapter.webView instanceof ListenBridgeWebView) {
            ((ListenBridgeWebView) adapter.webView).jsBridge.onPageStarted(view);
        }
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        ListenItlAdapter.hideLoading(adapter);
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if (adapter.webView instanceof ListenBridgeWebView) {
            ((ListenBridgeWebView) adapter.webView).jsBridge.onReceivedError(description);
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        String signal = String.format(adapter.domainFormat, "adsmogo", "www", "adsmogo");
        if (url.startsWith(signal)) {
            if (adapter.jsMode > 0) {
                if (url.equals(signal + "?action=load")) {
                    adapter.retryCount++;
                    if (adapter.retryCount >= adapter.jsMode) {
                        L.d("AdsMOGO SDK", "s2s succeed");
                        adapter.sendInterstitialRequestResult(true);
                    }
                } else if (url.equals(signal + "?action=error")) {
                    L.e("AdsMOGO SDK", "s2s img err");
                    adapter.sendInterstitialRequestResult(false);
                }
            }
            return true;
        }
        ListenItlAdapter.onAdUrlClick(adapter, url);
        return true;
    }
}
