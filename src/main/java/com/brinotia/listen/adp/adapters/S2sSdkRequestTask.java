package com.brinotia.listen.adp.adapters;

/**
 * Starts the embedded networks of an S2S interstitial answer on the handler thread.
 */
final class S2sSdkRequestTask implements Runnable {
    private ListenItlAdapter adapter;

    S2sSdkRequestTask(ListenItlAdapter listenItlAdapter) {
        adapter = listenItlAdapter;
    }

    @Override
    public final void run() {
        ListenItlAdapter.showS2sSdkAd(adapter);
    }
}
