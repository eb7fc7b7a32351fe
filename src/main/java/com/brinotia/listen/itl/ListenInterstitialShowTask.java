/*
 * Runnable that displays an ad through the given adapter. Config ad type 128, which
 * ListenInterstitialInitTask sets for caller type 1, calls showInterstitialAd. Every other ad type
 * starts video playback instead.
 */
package com.brinotia.listen.itl;

import com.brinotia.listen.adapter2.ListenAdapter;

final class ListenInterstitialShowTask implements java.lang.Runnable {

    ListenInterstitialShowTask(ListenInterstitialCore core, ListenAdapter adapter) {
        this.core = core;
        this.adapter = adapter;
    }

    @Override
    public final void run() {
        if (core.interstitial.getListenConfigCenter().getAdType() == 128) {
            adapter.showInterstitialAd();
        } else {
            adapter.startVideo();
        }
    }

    private ListenInterstitialCore core;
    private ListenAdapter adapter;
}
