/*
 * Runnable that builds a ListenConfigSource for the stored interstitial and starts its refresh.
 * Each run creates a fresh source, so running it twice starts two refreshes.
 */
package com.brinotia.listen.itl;

import com.brinotia.listen.controller.adsmogoconfigsource.ListenConfigSource;

final class ListenInterstitialConfigTask implements java.lang.Runnable {

    ListenInterstitialConfigTask(ListenInterstitial listenInterstitial) {
        interstitial = listenInterstitial;
    }

    @Override
    public final void run() {
        ListenConfigSource configSource = new ListenConfigSource(interstitial);
        configSource.startRefresh();
    }

    private ListenInterstitial interstitial;
}
