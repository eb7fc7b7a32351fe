/*
 * Runnable that, when run, builds the adapter's ad web view through the adapter's static
 * createAdWebView.
 */
package com.brinotia.listen.adp.adapters;

final class ItlDelayedTask implements Runnable {
    private ListenItlAdapter adapter;

    private ItlDelayedTask(ListenItlAdapter listenItlAdapter) {
        adapter = listenItlAdapter;
    }

    ItlDelayedTask(ListenItlAdapter listenItlAdapter, byte b) {
        this(listenItlAdapter);
    }

    @Override
    public final void run() {
        ListenItlAdapter.createAdWebView(adapter);
    }
}
