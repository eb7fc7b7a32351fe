/*
 * Follows the ad web view's page lifecycle for the adapter. A finished page reports request
 * success only for a type 6 ad when the config ad type is 128. A started page sends the handshake
 * JS when JS counting is on and notifies the JS bridge, and load errors pass their description to
 * the bridge. Link navigation is always blocked, and under type 128 a non-6 ad treats it as a
 * click.
 */
package com.brinotia.listen.adp.adapters;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brinotia.listen.ads.ListenBridgeWebView;

    final class PublicWebViewClient extends WebViewClient {
        private PublicCustomInterstitialAdapter adapter;

        private PublicWebViewClient(PublicCustomInterstitialAdapter adapter) {
            this.adapter = adapter;
        }

        PublicWebViewClient(PublicCustomInterstitialAdapter adapter, byte unused) {
            this(adapter);
        }

        @Override
        public final void onPageFinished(WebView view, String url) {
            // Unlike the other callbacks, this reads customAd without a null check, so customAd
            // must be set before any page finishes loading.
            if (adapter.customAd.type == 6 && adapter.configCenter.getAdType() == 128) {
                adapter.notifyRequestSuccess();
            }

        }

        @Override
        public final void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (adapter.customAd != null && adapter.configCenter.getIsJsCount()) {
                adapter.sendHandshakeJs();
            }

            if (adapter.webView != null && adapter.webView instanceof ListenBridgeWebView) {
                ((ListenBridgeWebView) adapter.webView).jsBridge.onPageStarted(view);
            }

        }

        @Override
        public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (adapter.webView != null && adapter.webView instanceof ListenBridgeWebView) {
                ((ListenBridgeWebView) adapter.webView).jsBridge.onReceivedError(description);
            }

        }

        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Type 6 ads are excluded here because TouchTrackListener clicks them on touch down
            // instead.
            if (adapter.configCenter.getAdType() == 128) {
                if (adapter.customAd != null && adapter.customAd.type != 6) {
                    adapter.handleClick();
                }
            }
            // Returning true stops every URL from loading in this web view, whatever the ad type.
            return true;
        }
    }
