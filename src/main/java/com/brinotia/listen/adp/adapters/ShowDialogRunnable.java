/*
 * Prepares the dialog ad when run: it takes the shared AdDialogHolder instance, attaches an
 * InterstitialDialogListener for this adapter and then reports a successful request. The callback
 * is attached before the result is sent.
 */
package com.brinotia.listen.adp.adapters;

import com.brinotia.listen.itl.AdDialogHolder;

        final class ShowDialogRunnable implements Runnable {
            private PublicCustomInterstitialAdapter adapter;

            private ShowDialogRunnable(PublicCustomInterstitialAdapter adapter) {
                this.adapter = adapter;
            }

            ShowDialogRunnable(PublicCustomInterstitialAdapter adapter, byte unused) {
                this(adapter);
            }

            @Override
            public final void run() {
                this.adapter.adDialog = AdDialogHolder.getInstance();
                this.adapter.adDialog.setCallback(new InterstitialDialogListener(this.adapter));
                this.adapter.sendInterstitialRequestResult(true);
            }
        }
