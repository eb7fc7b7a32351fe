/*
 * Runnable that fills the interstitial's ListenConfigCenter, creating one if none exists, from the
 * values captured at construction. It then schedules a ListenInterstitialConfigTask with zero
 * delay to start the configuration refresh. Scheduling comes last so the refresh sees a fully set
 * config.
 */
package com.brinotia.listen.itl;

import android.view.ViewGroup;

import com.brinotia.listen.controller.CountryCodeHelper;
import com.brinotia.listen.controller.adsmogoconfigsource.ListenConfigCenter;
import com.brinotia.listen.util.L;
import com.brinotia.listen.util.ListenScreenCalc;

import java.util.concurrent.TimeUnit;

final class ListenInterstitialInitTask implements java.lang.Runnable {

    public ListenInterstitialInitTask(ListenInterstitial listenInterstitial, ListenInterstitial owner, String appId, boolean manualRefresh, int adType, ViewGroup view) {
        interstitial = listenInterstitial;
        this.appId = appId;
        this.manualRefresh = manualRefresh;
        this.adType = adType;
        this.view = view;
    }

    @Override
    public final void run() {
        if (interstitial.configCenter == null) {
            interstitial.configCenter = new ListenConfigCenter();
        }
        interstitial.configCenter.setAppid(appId);
        // Caller type 1 becomes config ad type 128, which ListenInterstitialShowTask treats as a
        // plain interstitial. Type 3 becomes 8 with an optional view. Any other value leaves the
        // ad type unchanged.
        if (adType == 1) {
            interstitial.configCenter.setAdType(128);
        } else if (adType == 3) {
            interstitial.configCenter.setAdType(8);
            if (view != null) {
                interstitial.configCenter.setView(view);
            }
        }
        interstitial.configCenter.setIsJsCount(false);
        interstitial.configCenter.setManualRefresh(manualRefresh);
        interstitial.configCenter.setExpressMode(true);
        // Both helpers get whatever the activity weak reference holds when this runs; if the
        // activity is gone, they are passed null.
        interstitial.configCenter.setCountryCode(CountryCodeHelper.getCountryCode(interstitial.activityReference.get()));
        interstitial.configCenter.setPngSize(ListenScreenCalc.getPngSize(interstitial.activityReference.get()));
        L.d_developer("AdsMOGO SDK", "getInfo start");
        interstitial.scheduler.schedule(new ListenInterstitialConfigTask(interstitial), 0L, TimeUnit.SECONDS);
    }

    private ViewGroup view;
    private int adType;
    private boolean manualRefresh;
    private ListenInterstitial interstitial;
    private String appId;
}
