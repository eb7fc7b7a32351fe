/*
 * Runnable that tears down an adapter held by a weak reference. If the adapter is still alive, it
 * turns off JS counting in the interstitial's config center, finishes the adapter and clears its
 * cache.
 */
package com.brinotia.listen.itl;

import com.brinotia.listen.adapter2.ListenAdapter;

import java.lang.ref.WeakReference;

final class ListenInterstitialFinishTask implements java.lang.Runnable {

    ListenInterstitialFinishTask(ListenInterstitialCore core, WeakReference adapterReference) {
        this.core = core;
        this.adapterReference = adapterReference;
    }

    @Override
    public final void run() {

        if (adapterReference != null) {
            ListenAdapter adapter = (ListenAdapter) adapterReference.get();
            if (adapter != null) {
                core.interstitial.configCenter.setIsJsCount(false);
                adapter.finish();
                adapter.clearCache();
            }
            // The reference is cleared even when the adapter was already collected, so a second
            // run does nothing.
            adapterReference.clear();
        }
    }

    private ListenInterstitialCore core;
    private WeakReference adapterReference;
}
