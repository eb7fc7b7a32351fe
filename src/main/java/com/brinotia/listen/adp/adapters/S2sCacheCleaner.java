/*
 * Runnable that releases an ad adapter that has been replaced. If the weak reference still holds
 * an adapter, it turns off script click counting on the core's adapter, then finishes and clears
 * the cached adapter. Finally it clears the reference.
 */
package com.brinotia.listen.adp.adapters;

import com.brinotia.listen.adapter2.ListenAdapter;

import java.lang.ref.WeakReference;

final class S2sCacheCleaner implements Runnable {
    private S2sInterstitialCore core;
    private WeakReference adapterRef;

    S2sCacheCleaner(S2sInterstitialCore s2sInterstitialCore, WeakReference weakReference) {
        core = s2sInterstitialCore;
        adapterRef = weakReference;
    }

    @Override
    public final void run() {
        if (adapterRef != null) {
            ListenAdapter adapter = (ListenAdapter) adapterRef.get();
            if (adapter != null) {
                core.adapter.configCenter.setIsJsCount(false);
                adapter.finish();
                adapter.clearCache();
            }
            // The reference is cleared even when the adapter has already been collected.
            adapterRef.clear();
        }
    }
}
