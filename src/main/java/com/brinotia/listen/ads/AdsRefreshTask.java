/*
 * Runnable that starts a fast config refresh for the referenced layout, then has the layout update
 * its ad view state.
 */
package com.brinotia.listen.ads;

import com.brinotia.listen.controller.adsmogoconfigsource.fast.ServiceSourceFast;

final class AdsRefreshTask implements Runnable {
    private ListenLayout layout;

    AdsRefreshTask(ListenLayout layout) {
        this.layout  = layout;
    }

    public final void run() {
        new ServiceSourceFast(this.layout.adsMogoLayoutReference.get()).startRefresh();

        this.layout.updateAdViewState();
    }
}
