/*
 * Adapts the AdInterstitial SDK object to the interstitial flow of ListenAdapter, for ad type 128
 * only. handle() looks up the config interface, activity and config center, applies the global
 * AdManager settings, arms a timeout and starts loading an AdInterstitial keyed by the ration key.
 * Listener callbacks from that object are forwarded as request, display, click and close reports.
 * Display is a separate later step, showInterstitialAd(), which needs both the listenConfig set by
 * handle() and a live activity.
 */
package com.brinotia.listen.adp.adapters;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;

import com.brinotia.listen.adapter2.ListenAdapter;
import com.brinotia.listen.controller.adsmogoconfigsource.ListenConfigCenter;
import com.brinotia.listen.itl.ListenConfigInterface;
import com.brinotia.listen.model.obj.Ration;
import com.brinotia.listen.util.L;
import com.brinotia.listen.ycm.android.ads.api.AdInterstitial;
import com.brinotia.listen.ycm.android.ads.api.AdInterstitialListener;
import com.brinotia.listen.ycm.android.ads.common.AdManager;

import java.lang.ref.WeakReference;

/**
 * 全屏广告
 */
public class AXdXCXhXiXnXaXInterstitalApiAdapter extends ListenAdapter implements
        AdInterstitialListener {

    /**
     * Stays null unless handle() saw ad type 128; in that case showInterstitialAd() reports a
     * failure and finish() skips the stop.
     */
    private AdInterstitial adInterstitial;
    private ListenConfigInterface listenConfig;
    private ListenConfigCenter configCenter;


    public AXdXCXhXiXnXaXInterstitalApiAdapter(ListenConfigInterface listenConfigInterface, Ration ration) {
        super(listenConfigInterface, ration);
    }


    @Override
    public void clearCache() {
        super.clearCache();
        L.d("AdsMOGO SDK", "ycmInterstital clearCache");
        adsMogoCoreListener = null;

    }


    @Override
    public Ration click() {
        return getRation();
    }


    @Override
    public void finish() {
        L.d("AdsMOGO SDK", "ycmInterstital finish");

        if (adInterstitial != null) {
            adInterstitial.stop();
        }
    }


    @Override
    public void handle() {
        L.i("AdsMOGO SDK", "ycmInterstital api  handle");

        // If any link from config to activity to config center is missing, handle() returns
        // silently, with no timer and no result sent.
        listenConfig = adsMogoConfigInterfaceReference.get();

        if (listenConfig == null) {
            return;
        }
        WeakReference<Activity> weakRefence = listenConfig.getActivityReference();
        if (weakRefence == null) {
            return;
        }
        Activity activity = weakRefence.get();

        if (activity == null) {
            return;
        }

        configCenter = listenConfig.getListenConfigCenter();
        if (configCenter == null) {
            return;
        }

        // A throw from the static AdManager setup is reported as a failed request before any ad
        // object exists.
        try {
            // 设定是否过度动画
            AdManager.setAnimation(false);
            AdManager
                    .setLocationManager((LocationManager) activity
                            .getSystemService(Context.LOCATION_SERVICE));
            AdManager.setDebugMode(false);
            AdManager.setLogMode(true);
        } catch (Exception e) {
            L.e("AdsMOGO SDK", "adhcina err :" + e);
            sendInterstitialRequestResult(false);
            return;
        }

        // Any ad type other than 128 is rejected at once as a failed request, and only
        // IllegalArgumentException is caught around the load.
        try {
            // 设置超时取消

            if (configCenter.getAdType() == 128) {
                // startTimer is used only when startFullTimer throws, so one timeout is armed
                // either way.
                try {
                    startFullTimer();
                } catch (Exception e) {
                    startTimer();
                }
                // fullscreen
                adInterstitial = new AdInterstitial(activity, getRation().key);
                // The listener is attached before start(), so the load's callbacks reach this
                // adapter.
                adInterstitial.setAdInterstitialListener(this);
                adInterstitial.start();
            } else {
                L.e("AdsMOGO SDK", "nonsupport type");
                sendInterstitialRequestResult(false);
            }

        } catch (IllegalArgumentException ex) {
            sendInterstitialRequestResult(false);
            L.e("AdsMOGO SDK", "ycmInterstital err :" + ex);
        }
    }

    @Override
    public void onClickItst() {
        sendInterstitialClickCount();
    }

    @Override
    public void onCloseItst() {
        L.d("AdsMOGO SDK", "ycmInterstital FullScreenAd onCloseItst");
        sendInterstitialCloseed(false);
    }

    @Override
    public void onDisplayItst() {
        L.d_developer("AdsMOGO SDK", "ycmInterstital onDisplayItst");
        // Display counts as a successful show, and it is logged at the developer level rather than
        // the debug level the other callbacks use.
        sendInterstitialShowSucceed();
    }

    @Override
    public void onFailedToReceiveItstAd() {
        L.d("AdsMOGO SDK", "ycmInterstital onFailedToReceiveItstAd");
        sendInterstitialRequestResult(false);
    }

    @Override
    public void onReceivedItstAd() {
        L.d("AdsMOGO SDK",
                "ycmInterstital onReceivedItstAd");
        // A received ad is the only callback here that reports a successful request.
        sendInterstitialRequestResult(true);
    }

    @Override
    public void requestTimeOut() {
        // The base timeout handling runs first, then the timeout is reported as a failed request.
        super.requestTimeOut();
        L.e("AdsMOGO SDK", "ycmInterstital Time out");
        sendInterstitialRequestResult(false);
    }

    @Override
    public void showInterstitialAd() {
        L.d("AdsMOGO SDK", "ycmInterstital FullScreenAd success");
        // Reads the listenConfig set by handle(); if the activity is gone or finishing, nothing is
        // shown and no result is sent.
        WeakReference<Activity> weakRefence = listenConfig.getActivityReference();
        if (weakRefence == null) {
            return;
        }
        Activity activity = weakRefence.get();
        if (activity == null || activity.isFinishing()) {// it closed;
        } else {
            super.showInterstitialAd();
            // When no interstitial exists, the base show step has already run by the time the
            // failed request is reported.
            if (adInterstitial != null) {
                adInterstitial.showItst();
            } else {
                sendInterstitialRequestResult(false);
            }
        }
    }
}
