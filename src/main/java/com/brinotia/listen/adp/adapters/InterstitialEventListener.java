/*
 * Reacts to the info dialog being accepted or dismissed. Both send an action code to the JS bridge
 * when the adapter's web view is a ListenBridgeWebView: "2" on accept and "1" on dismiss. On
 * accept, a click is also counted through the interstitial core when JS counting is off and the ad
 * type is 128, with the ration tagged "1" first. Dismiss resumes the adapter and then pauses it.
 */
package com.brinotia.listen.adp.adapters;

import com.brinotia.listen.ads.InfoDialogCallbacks;
import com.brinotia.listen.ads.ListenBridgeWebView;
import com.brinotia.listen.itl.ListenInterstitialCore;

        final class InterstitialEventListener implements InfoDialogCallbacks {
            private PublicCustomInterstitialAdapter adapter;

            InterstitialEventListener(PublicCustomInterstitialAdapter adapter) {
                this.adapter = adapter;
            }

            @Override
            public final void onAccepted() {
                if (this.adapter.webView != null && this.adapter.webView instanceof ListenBridgeWebView) {
                    ((ListenBridgeWebView)this.adapter.webView).jsBridge.sendDialogAction("2");
                }

                // The core is asked to count only while JS counting is off; if the core reference
                // has been cleared, counting is skipped.
                if (!this.adapter.configCenter.getIsJsCount() && this.adapter.configCenter.getAdType() == 128) {
                    ListenInterstitialCore core = (ListenInterstitialCore) this.adapter.adsMogoInterstitialCoreReference.get();
                    if (core != null) {
                        this.adapter.getRation().tag = "1";
                        core.countClick(this.adapter.getRation());
                    }
                }

            }

            /**
             * Cancelling the dialog sends nothing to the bridge and leaves the adapter's state
             * unchanged.
             */
            @Override
            public final void onCancelled() {
            }

            @Override
            public final void onDismissed() {
                if (this.adapter.webView != null && this.adapter.webView instanceof ListenBridgeWebView) {
                    ((ListenBridgeWebView) this.adapter.webView).jsBridge.sendDialogAction("1");
                }

                this.adapter.onResume();
                this.adapter.onPause();
            }
        }
