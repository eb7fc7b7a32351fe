/*
 * Requests an interstitial ad in the background and shows it full screen in a WebView. handle
 * checks the config, activity, scheduler and config center, and accepts only ad type 128. It
 * creates a ShowFullScreenDialog bound to this adapter and starts a timer of the shared timeout
 * plus 15000 ms. It then runs the request runnable with the publisher ID and adzoneid from the
 * ration key. showInterstitialAd loads adData into webView as HTML when both are set and otherwise
 * reports failure.
 */
package com.brinotia.listen.adp.adapters;

import android.app.Activity;
import android.webkit.WebView;

import com.brinotia.listen.ads.ShowFullScreenDialog;
import com.brinotia.listen.itl.ListenConfigInterface;
import com.brinotia.listen.model.obj.Ration;
import com.brinotia.listen.util.L;
import com.brinotia.listen.util.ListenScreenCalc;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * 人人网插屏广告
 *
 */
public class RenrenInterstitialApiAdapter extends RenrenSuperAdapter {


    /**
     * showInterstitialAd reads webView and adData and reports failure if either is still null.
     */
    WebView webView;
    ShowFullScreenDialog fullScreenDialog;
    String adData;

    protected int sizeWidth, sizeHeight;

    public RenrenInterstitialApiAdapter(ListenConfigInterface ref, Ration r) {
        super(ref, r);
    }

    @Override
    public void requestTimeOut() {
        L.e("AdsMOGO SDK", "renren API time out");
        // A timeout is reported as a failed interstitial request.
        sendInterstitialRequestResult(false);
    }

    /**
     * 注销清除WebView
     */
    @Override
    public void finish() {
        // Only clears the WebView cache and keeps the view reference, unlike the banner adapter's
        // clearCache.
        L.d("AdsMOGO SDK", "Renren api finish");
        if (webView != null) {
            webView.clearCache(true);
        }
    }

    @Override
    public void handle() {
        L.i("AdsMOGO SDK", "renren API handle");
        configInterface = adsMogoConfigInterfaceReference.get();
        if (configInterface == null) {
            return;
        }

        WeakReference<Activity> r = configInterface.getActivityReference();
        if (r == null) {
            return;
        }

        activity = r.get();
        if (activity != null) {
            if (configInterface.getScheduler() == null) {
                return;
            }
            configCenter = configInterface.getListenConfigCenter();
            if (configCenter == null) {
                return;
            }
            if (configCenter.getAdType() != 128) {
                L.e("AdsMOGO SDK", "nonsupport type");
                return;
            }
            userAgent = getUserAgent(activity);
            density = ListenScreenCalc.getDensity(activity);
            fullScreenDialog = new ShowFullScreenDialog(activity);
            fullScreenDialog.setListenAdapter(this);
            try {
                startTimer(TIMEOUT_TIME + 15000);
                // The ration key must be a JSON object with string fields publisher ID and
                // adzoneid, or the request fails straight away.
                JSONObject ninJo = new JSONObject(getRation().key);
                String publisherId = ninJo.getString("publisher ID");
                String adzoneid = ninJo.getString("adzoneid");
                new Thread(new RenrenRequestRunnable(this, publisherId, adzoneid))
                        .start();
            } catch (Exception e) {
                L.e("AdsMOGO SDK",
                        "renren api get key err:" + e);
                sendInterstitialRequestResult(false);
            }
        }
    }

    @Override
    public void onPageComplete() {
        // Page completion is counted as an interstitial click.
        sendInterstitialClickCount();
    }

    @Override
    public Ration click() {
        return null;
    }

    @Override
    public void showInterstitialAd() {
        // Relies on configInterface having been set by handle, and returns silently if the
        // activity is gone or finishing.
        WeakReference<Activity> activityReference = configInterface
                .getActivityReference();
        if (activityReference == null) {
            return;
        }
        Activity activity = activityReference.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        super.showInterstitialAd();
        if (webView != null && adData != null) {
            // Loads the markup with no base URL as UTF-8 text/html, after the superclass show
            // step.
            webView.loadDataWithBaseURL(null, adData, "text/html",
                    "UTF-8", null);
        } else {
            sendInterstitialRequestResult(false);
        }
    }

    @Override
    public void closeInterstitialAD() {
        super.closeInterstitialAD();
        L.d("AdsMOGO SDK", "Renren api closeInterstitialAD");
        // The superclass close runs first, then the dialog is closed if handle created one.
        if (fullScreenDialog != null) {
            fullScreenDialog.closeDialog();
        }
    }

}
