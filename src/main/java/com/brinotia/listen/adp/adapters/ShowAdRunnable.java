/*
 * Shows the loaded ad through the core's adapter: ad type 128 calls showInterstitialAd and any
 * other type starts the video, with the type read from the config center when the task runs.
 */
package com.brinotia.listen.adp.adapters;

import com.brinotia.listen.adapter2.ListenAdapter;

final class ShowAdRunnable implements Runnable {
    private S2sInterstitialCore parent;
    private ListenAdapter listenAdapter;

    ShowAdRunnable(S2sInterstitialCore parent, ListenAdapter listenAdapter) {
        this.parent = parent;
        this.listenAdapter = listenAdapter;
    }

    @Override
    public final void run() {
        if (this.parent.adapter.configCenter.getAdType() == 128) {
            this.listenAdapter.showInterstitialAd();
        } else {
            this.listenAdapter.startVideo();
        }
    }
}
