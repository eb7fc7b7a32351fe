/*
 * Requests a banner ad on a background thread and reports the outcome once to the core listener.
 * handle checks that the config, activity, scheduler and config center exist and that the ad type
 * is 2. It scales a 320 by 50 slot to screen pixels and starts a timeout timer. It then launches
 * the request task with the publisher ID and adzoneid read from the ration key. The static
 * notifyRequestResult lets other classes report back; the timeout and key errors call the instance
 * method directly.
 */
package com.brinotia.listen.adp.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.brinotia.listen.controller.ListenCore;
import com.brinotia.listen.itl.ListenConfigInterface;
import com.brinotia.listen.model.obj.Ration;
import com.brinotia.listen.util.L;
import com.brinotia.listen.util.ListenScreenCalc;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * 人人网横幅广告
 *
 */
public class RenrenApiAdapter extends RenrenSuperAdapter {


    WebView webView;
    String adPayload;

    public RenrenApiAdapter(ListenConfigInterface ref, Ration r) {
        super(ref, r);
    }

    float adWidth;
    float adHeight;

    @Override
    public void onPageComplete() {
        // Completing the page is counted as a click.
        getSerialNumber();
    }

    /**
     * 统计计数
     */
    final void getSerialNumber() {
        // Counts a click for this ration only if the core is still reachable through the weak
        // reference.
        ListenCore adsMogoCore = adsMogoCoreReference.get();
        if (adsMogoCore != null) {
            adsMogoCore.countClick(this.getRation());
        }
    }

    @Override
    public void requestTimeOut() {
        L.e("AdsMOGO SDK", "renren API time out");
        notifyRequestResult(false, webView);
    }

    /**
     * Static entry that forwards to the private instance method, so other classes in the package
     * can report results.
     */
    static void notifyRequestResult(RenrenApiAdapter adapter, boolean isSuccess, ViewGroup adView) {
        adapter.notifyRequestResult(isSuccess, adView);
    }

    /**
     * 通知请求页面结果
     */
    private void notifyRequestResult(boolean isSuccess, ViewGroup adView) {
        // Stops the timer first. Nulling the listener at the end makes any later call return
        // early, so only the first result reaches the listener.
        shoutdownTimer();
        if (activity == null || activity.isFinishing()
                || adsMogoCoreListener == null) {
            return;
        }
        if (!isSuccess) {
            // Failure is reported with the view passed in, which is null after a key error.
            adsMogoCoreListener.requestAdFail(adView);
        } else {
            adsMogoCoreListener.requestAdSuccess(adView, getRation().type);
            if (webView != null) {
                webView.setVisibility(View.VISIBLE);
            }
        }
        this.adsMogoCoreListener = null;
    }

    /**
     * 注销清除WebView
     */
    @Override
    public void clearCache() {
        // Drops the WebView's cache and the reference before the superclass clears its own state.
        if (webView != null) {
            webView.clearCache(true);
            webView = null;
        }
        super.clearCache();
    }

    @Override
    public void handle() {
        L.i("AdsMOGO SDK", "renren banner API handle");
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
            if (configCenter.getAdType() != 2) {
                L.e("AdsMOGO SDK", "nonsupport type");
                return;
            }
            userAgent = getUserAgent(activity);
            density = ListenScreenCalc.getDensity(activity);
            adWidth = ListenScreenCalc.convertToScreenPixels(320,
                    density);
            adHeight = ListenScreenCalc.convertToScreenPixels(50,
                    density);
            try {
                // The timer allows the shared timeout plus 8000 ms. A key that is not a JSON
                // object or lacks publisher ID or adzoneid is reported at once as a failure.
                startTimer(TIMEOUT_TIME + 8000);
                JSONObject ninJo = new JSONObject(getRation().key);
                String publisherId = ninJo.getString("publisher ID");
                String adzoneid = ninJo.getString("adzoneid");
                new Thread(new RenrenAdRequestTask(this, publisherId, adzoneid))
                        .start();
            } catch (Exception e) {
                L.e("AdsMOGO SDK", "renren api get key err:" + e);
                notifyRequestResult(false, null);
            }
        }
    }

    @Override
    public void finish() {
    }

    @Override
    public Ration click() {
        return null;
    }

}
