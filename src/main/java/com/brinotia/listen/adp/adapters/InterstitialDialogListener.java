/*
 * Bridges the interstitial dialog's callbacks to the adapter. A click sends the click count,
 * reports the dialog closed with false and then lets the adapter handle the click. A plain close
 * only reports the close, and showing the dialog reports that the show succeeded.
 */
package com.brinotia.listen.adp.adapters;

import android.content.DialogInterface;

import com.brinotia.listen.itl.InterstitialDialogCallback;

    final class InterstitialDialogListener implements InterstitialDialogCallback {
        private PublicCustomInterstitialAdapter adapter;

        InterstitialDialogListener(PublicCustomInterstitialAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public final void onAdClick() {
            this.adapter.sendInterstitialClickCount();
            this.adapter.sendInterstitialCloseed(false);
            this.adapter.handleClick();
        }

        @Override
        public final void onAdClose() {
            this.adapter.sendInterstitialCloseed(false);
        }

        @Override
        public final void onShow(DialogInterface dialog) {
            this.adapter.sendInterstitialShowSucceed();
        }
    }
