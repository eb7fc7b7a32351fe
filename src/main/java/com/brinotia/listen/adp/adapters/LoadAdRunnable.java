/*
 * Fetches the custom ad for the ration's nid and type and routes it by kind. A null ad is logged
 * and reported as a failed request. A dialog ad is posted to the config interface's handler as a
 * ShowDialogRunnable, and any other ad goes to showNonDialogAd. The result is stored in
 * adapter.customAd, where later callbacks read it.
 */
package com.brinotia.listen.adp.adapters;

import android.os.Handler;

import com.brinotia.listen.util.L;

        final class LoadAdRunnable implements Runnable {
            private PublicCustomInterstitialAdapter adapter;

            private LoadAdRunnable(PublicCustomInterstitialAdapter adapter) {
                this.adapter = adapter;
            }

            /**
             * The byte parameter only gives package callers a non-private constructor; its value
             * is ignored.
             */
            LoadAdRunnable(PublicCustomInterstitialAdapter adapter, byte unused) {
                this(adapter);
            }

            @Override
            public final void run() {
                this.adapter.customAd = this.adapter.requestCustomAd(this.adapter.getRation().nid, this.adapter.getRation().type);
                if (this.adapter.customAd == null) {
                    L.w("AdsMOGO SDK", "getPublicCustom fail publicCustom is null");
                    this.adapter.sendInterstitialRequestResult(false);
                } else if (this.adapter.customAd.isDialog) {
                    Handler handler = this.adapter.adsMogoConfigInterfaceReference.get().getHandler();
                    // With no handler, nothing is posted and no request result is sent.
                    if (handler != null) {
                        handler.post(new ShowDialogRunnable(this.adapter, (byte) 0));
                    }
                } else {
                    PublicCustomInterstitialAdapter.showNonDialogAd(this.adapter);
                }

            }

        }
