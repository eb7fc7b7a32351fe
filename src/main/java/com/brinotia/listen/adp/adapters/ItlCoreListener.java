/*
 * Relays choices from an info dialog back to the ad. Dismiss and accept go to the bridge web
 * view's script as choice "1" and "2". Clicks are counted natively only when the config center
 * says the script is not counting them itself.
 */
package com.brinotia.listen.adp.adapters;

import com.brinotia.listen.ads.InfoDialogCallbacks;
import com.brinotia.listen.ads.ListenBridgeWebView;
import com.brinotia.listen.itl.ListenInterstitialCore;

final class ItlCoreListener implements InfoDialogCallbacks {
    private ListenItlAdapter adapter;
    private ListenInterstitialCore core;

    ItlCoreListener(ListenItlAdapter listenItlAdapter, ListenInterstitialCore listenInterstitialCore) {
        adapter = listenItlAdapter;
        core = listenInterstitialCore;
    }

    @Override
    public final void onDismissed() {
        if (adapter.webView != null && adapter.webView instanceof ListenBridgeWebView) {
            ((ListenBridgeWebView) adapter.webView).jsBridge.reportDialogChoice("1");
        }
        // A dismiss counts as a click here only when the script does not count clicks, so each
        // click is counted once.
        if (!adapter.configCenter.getIsJsCount()) {
            adapter.sendInterstitialClickCount();
        }
    }

    @Override
    public final void onAccepted() {
        if (adapter.webView != null && adapter.webView instanceof ListenBridgeWebView) {
            ((ListenBridgeWebView) adapter.webView).jsBridge.reportDialogChoice("2");
        }
    }

    @Override
    public final void onCancelled() {
        if (!adapter.configCenter.getIsJsCount()) {
            try {
                if (core != null) {
                    // Tags the ration with "1" before handing it to the core's click counter; any
                    // exception from counting is printed and then ignored.
                    adapter.getRation().tag = "1";
                    core.countClick(adapter.getRation());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
