package com.brinotia.listen.adp.adapters;

final class SplashPostRunnable implements Runnable {
    private ListenS2sAdapter adapter;

    SplashPostRunnable(ListenS2sAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void run() {
        adapter.splashAdView.showSplash();
    }
}
