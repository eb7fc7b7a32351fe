/*
 * Connects the rich-media web view's events to the adapter. Success reports the request as
 * succeeded and failure reports it as failed. A default close dismisses the overlay controller
 * when the ad type is 128 and a controller exists. Start, stop, request, expand, resize and the
 * expand and resize closes are only logged, and every boolean callback returns false.
 */
package com.brinotia.listen.adp.adapters;

import com.brinotia.listen.mriad.view.ListenRMWebView;
import com.brinotia.listen.util.L;

        final class RichMediaViewListener implements ListenRMWebView.ListenRmViewListener {
            private PublicCustomInterstitialAdapter adapter;

            RichMediaViewListener(PublicCustomInterstitialAdapter adapter) {
                this.adapter = adapter;
            }

            @Override
            public final void handleRequest(String request) {
                // The request string is ignored; only a log line is written.
                L.d("AdsMOGO SDK", "s2s Rm mogo handleRequest");
            }

            @Override
            public final void onAdFailure() {
                L.d("AdsMOGO SDK", "s2s Rm mogo onAdFailure");
                this.adapter.sendInterstitialRequestResult(false);
            }

            @Override
            public final void onAdStart() {
                L.d("AdsMOGO SDK", "s2s Rm mogo onAdStart");
            }

            @Override
            public final void onAdStop() {
                L.d("AdsMOGO SDK", "s2s Rm mogo onAdStop");
            }

            @Override
            public final void onAdSucceed() {
                L.d("AdsMOGO SDK", "publicCustom Rm mogo onAdSucceed");
                // This is the only callback here that reports success; onAdStart only logs.
                this.adapter.notifyRequestSuccess();
            }

            @Override
            public final boolean onDefaultClose() {
                // When the type isn't 128 or there is no controller, a default close does nothing
                // here.
                if (this.adapter.configCenter.getAdType() == 128 && this.adapter.overlayController != null) {
                    this.adapter.overlayController.dismiss();
                }

                return false;
            }

            @Override
            public final boolean onExpand() {
                L.d("AdsMOGO SDK", "publicCustom Rm mogo onExpand");
                return false;
            }

            @Override
            public final boolean onExpandClose() {
                L.d("AdsMOGO SDK", "publicCustom Rm mogo onExpandClose");
                return false;
            }

            @Override
            public final boolean onResize() {
                L.d("AdsMOGO SDK", "publicCustom Rm mogo onResize");
                return false;
            }

            @Override
            public final boolean onResizeClose() {
                L.d("AdsMOGO SDK", "publicCustom Rm mogo onResizeClose");
                return false;
            }
        }
