/*
 * Runnable that creates an InfoRequester for the stored interstitial and calls requestInfo. Each
 * run uses a new requester.
 */
package com.brinotia.listen.itl;

import com.brinotia.listen.controller.requester.InfoRequester;

final class ListenInterstitialRequestTask implements java.lang.Runnable {

    ListenInterstitialRequestTask(ListenInterstitial listenInterstitial) {
        interstitial = listenInterstitial;
    }

    @Override
    public final void run() {
        InfoRequester requester = new InfoRequester(interstitial);
        requester.requestInfo();
    }

    private ListenInterstitial interstitial;
}
