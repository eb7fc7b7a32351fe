/*
 * Adapts the AdVideo SDK object to the interstitial flow of ListenAdapter. handle() looks up the
 * config interface, its activity and config center, and applies the global AdManager settings. For
 * ad type 8 only, it then arms a timeout and starts loading an AdVideo keyed by the ration key.
 * The AdVideo calls back into this object as its listener, and each callback becomes a request,
 * show, click or close report through the inherited send methods. startVideo() later displays the
 * loaded video, and finish() stops it.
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
import com.brinotia.listen.ycm.android.ads.api.AdVideo;
import com.brinotia.listen.ycm.android.ads.api.AdVideoListener;
import com.brinotia.listen.ycm.android.ads.common.AdManager;

import java.lang.ref.WeakReference;

/**
 * 视频广告
 */
public class AXdXCXhXiXnXaVideoApiAdapter extends ListenAdapter implements
        AdVideoListener {

    /**
     * Stays null until handle() sees ad type 8, and both startVideo() and finish() check for that.
     */
    private AdVideo adVideo;
    /**
     * Set by handle() and read again by startVideo(), so handle() must run before startVideo().
     */
    private ListenConfigInterface listenConfig;
    private ListenConfigCenter configCenter;

    public AXdXCXhXiXnXaVideoApiAdapter(ListenConfigInterface listenConfigInterface, Ration ration) {
        super(listenConfigInterface, ration);
    }

    @Override
    public void clearCache() {
        super.clearCache();
        L.d("AdsMOGO SDK", "AdChina clearCache");
        adsMogoCoreListener = null;
    }

    @Override
    public Ration click() {
        return getRation();
    }

    @Override
    public void finish() {
        L.d("AdsMOGO SDK", "AdChina api video finish");
        if (adVideo != null) {
            adVideo.stop();
        }
    }

    @Override
    public void handle() {
        L.i("AdsMOGO SDK", "adchina api video handle");
        // If the config, activity reference, activity or config center is missing, handle() ends
        // without a report and before any timer is armed.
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

        // If any AdManager setting throws, the request is reported failed and no AdVideo is
        // created.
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

        try {
            // 设置超时取消

            if (configCenter.getAdType() == 8) {
                // startFullTimer is tried first, and startTimer is the fallback if it throws, so a
                // timeout is armed before loading begins.
                try {
                    startFullTimer();
                } catch (Exception e) {
                    startTimer();
                }
                adVideo = new AdVideo(activity, getRation().key);
                // The listener is attached before start(), so the results of the load come back to
                // this adapter.
                adVideo.setAdVideoListener(this);
                adVideo.start();
            } else {
                L.e("AdsMOGO SDK", "nonsupport type");
                sendInterstitialRequestResult(false);
            }

        } catch (IllegalArgumentException ex) {
            // Only an IllegalArgumentException from creating or starting the AdVideo is turned
            // into a failed request here.
            sendInterstitialRequestResult(false);
            L.e("AdsMOGO SDK", "adchina err :" + ex);
        }
    }

    @Override
    public void onClickVideo() {
        L.d("AdsMOGO SDK", "AdChina video onClickVideo");
        sendInterstitialClickCount();
    }

    @Override
    public void onFailedToPlayVideoAd() {
        L.d("AdsMOGO SDK", "AdChina onFailedToPlayVideoAd");
        // A playback failure is reported the same way as a failed load.
        sendInterstitialRequestResult(false);
    }

    @Override
    public void onFailedToReceiveVideoAd() {
        L.d("AdsMOGO SDK", "AdChina onFailedToReceiveVideoAd");
        sendInterstitialRequestResult(false);
    }

    @Override
    public void onFinishVideo() {
        L.d("AdsMOGO SDK", "AdChina video finished");
        sendInterstitialCloseed(false);
    }

    @Override
    public void onPlayVideoAd() {
        L.i("AdsMOGO SDK", "adchina onPlayVideoAd");
        sendInterstitialShowSucceed();
    }

    @Override
    public void onReceiveVideoAd() {
        L.d("AdsMOGO SDK", "AdChina VideoScreenAd onReceiveVideoAd");
        sendInterstitialRequestResult(true);
    }

    @Override
    public void requestTimeOut() {
        // After the base timeout handling runs, the timeout also counts as a failed request.
        super.requestTimeOut();
        L.e("AdsMOGO SDK", "AdChina Time out");
        sendInterstitialRequestResult(false);
    }

    /**
     * Does nothing and does not call the base method, because this ad type is displayed through
     * startVideo().
     */
    @Override
    public void showInterstitialAd() {
    }

    @Override
    public void startVideo() {
        L.d("AdsMOGO SDK", "AdChina Video startVideo");
        WeakReference<Activity> weakRefence = listenConfig.getActivityReference();
        if (weakRefence == null) {
            return;
        }
        Activity activity = weakRefence.get();

        // The base startVideo and showVideo run only when the activity is alive, is not finishing
        // and an AdVideo exists; otherwise the call is dropped without any report.
        if (activity == null || activity.isFinishing() || adVideo == null) {// it
            // closed;
            return;
        }
        super.startVideo();
        adVideo.showVideo();
    }
}
