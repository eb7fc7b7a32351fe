/*
 * Runnable that defers ListenInterstitialCore.handleRation to whichever executor runs it, passing
 * the core and Ration exactly as given at construction.
 */
package com.brinotia.listen.itl;

import com.brinotia.listen.model.obj.Ration;

final class ListenInterstitialRationTask implements java.lang.Runnable {

    public ListenInterstitialRationTask(ListenInterstitialCore core, Ration ration) {
        this.core = core;
        this.ration = ration;
    }

    @Override
    public final void run() {
        ListenInterstitialCore.handleRation(core, ration);
    }

    private ListenInterstitialCore core;
    private Ration ration;
}
