/*
 * Forwards interstitial dialog events to the adapter. Showing reports a successful show and
 * closing reports a non-automatic close. A click counts the click, reports a close, then opens the
 * ad's click link.
 */
package com.brinotia.listen.adp.adapters;

import android.content.DialogInterface;

import com.brinotia.listen.itl.InterstitialDialogCallback;

final class ItlDialogListener implements InterstitialDialogCallback {
    private ListenItlAdapter adapter;

    ItlDialogListener(ListenItlAdapter listenItlAdapter) {
        adapter = listenItlAdapter;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        adapter.sendInterstitialShowSucceed();
    }

    @Override
    public final void onAdClose() {
        adapter.sendInterstitialCloseed(false);
    }

    @Override
    public final void onAdClick() {
        // A click also ends the ad, so the close is reported before the link from adInfo.getClk()
        // is handled.
        adapter.sendInterstitialClickCount();
        adapter.sendInterstitialCloseed(false);
        adapter.handleAdClick(adapter.adInfo.getClk());
    }
}
