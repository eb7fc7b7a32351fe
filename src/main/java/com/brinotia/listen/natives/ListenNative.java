/*
 * Entry point that loads configuration in the background and then serves ad loads. The constructor
 * submits a ConfigLoadTask with this object as the callback. onConfigLoaded keeps accepted config,
 * submits the AudienceTask on the first acceptance and replays an early loadAd. loadAd posts a
 * LoadAdTask to the handler. The tasks read the package-private activity, appId, listener and
 * controller fields directly.
 */
package com.brinotia.listen.natives;

import android.app.Activity;
import android.os.Handler;

import com.brinotia.listen.natives.config.ConfigCallback;
import com.brinotia.listen.natives.config.ListenNativeConfigData;
import com.brinotia.listen.natives.controller.NativeAdController;
import com.brinotia.listen.natives.listener.ListenNativeListener;
import com.brinotia.listen.natives.util.L;
import com.brinotia.listen.natives.util.ListenScheduler;

import java.util.concurrent.TimeUnit;

/**
 * 入口
 *
 */
public class ListenNative implements ConfigCallback {
    public ListenNative(Activity activity, String appId, ListenNativeListener listener) {
        super();
        this.helper = new ListenScheduler();
        // new Handler() binds to the Looper of the constructing thread, so LoadAdTask runs on that
        // thread, and the constructor must be called on a thread that has a Looper.
        this.handler = new Handler();
        this.configPending = true;
        this.loadPending = false;
        this.appId = appId;
        this.activity = activity;
        this.listener = listener;
        L.d_developer("AdsMOGO SDK", "Welcome to use Mogo SDK 1.6.3\nYour appId is " + this.appId + "\n adtype is 208");
        L.d("AdsMOGO SDK", "Internal version number :337");
        this.helper.submitTask(new ConfigLoadTask(this, this.activity, this.appId, this), 0, TimeUnit.SECONDS);
    }

    private ListenNativeConfigData configData;
    Activity activity;
    /**
     * Starts true and is cleared on the first accepted config, so the audience task is submitted
     * at most once per instance even if config arrives again.
     */
    private boolean configPending;
    NativeAdController controller;
    private ListenScheduler helper;
    public final Handler handler;
    private boolean loadPending;
    ListenNativeListener listener;
    String appId;

    @Override
    public final void onConfigLoaded(ListenNativeConfigData data) {
        L.d_developer("AdsMOGO SDK", "getInfo finish");
        // An adn of -1 rejects the config: nothing is stored, no audience task starts, and an
        // earlier loadAd stays pending until a valid config arrives.
        if (data.getExtra().adn == -1) {
            L.e("AdsMOGO SDK", "The service returns the number of error");
        } else {
            this.configData = data;
            if (this.configPending) {
                this.configPending = false;
                this.helper.submitTask(new AudienceTask(this, data), 0, TimeUnit.SECONDS);
            }

            // A loadAd() call made before the configuration arrived is replayed now
            if (this.loadPending) {
                this.loadAd();
                this.loadPending = false;
            }

        }
    }


    public void loadAd() {
        if (this.configData != null) {
            this.handler.post(new LoadAdTask(this, this, this.configData, this.configData.getExtra().adn));
        } else {
            L.e("AdsMOGO SDK", "loadAd configData is null");
            // Several calls made before config arrives collapse into this one flag, so they are
            // replayed as a single load.
            this.loadPending = true;
        }

    }
}
