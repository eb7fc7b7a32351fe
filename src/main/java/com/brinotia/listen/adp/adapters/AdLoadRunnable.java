package com.brinotia.listen.adp.adapters;

final class AdLoadRunnable implements Runnable {
    private ListenS2sAdapter adapter;

    AdLoadRunnable(ListenS2sAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void run() {
        adapter.loadAdView();
    }
}
