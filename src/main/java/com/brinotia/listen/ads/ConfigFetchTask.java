package com.brinotia.listen.ads;

import android.app.Activity;

import com.brinotia.listen.util.OfflineImageCache;

/**
 * Refreshes the offline image cache of the banner (type 16 for the custom size code 10, else 2).
 */
final class ConfigFetchTask implements Runnable {
    private String appId;
    private Activity activity;
    private int width;
    private int height;
    private int code;

    ConfigFetchTask(ListenLayout layout, String appId, Activity activity, int width, int height, int code) {
        this.appId = appId;
        this.activity = activity;
        this.width = width;
        this.height = height;
        this.code = code;
    }

    @Override
    public final void run() {
        new OfflineImageCache().refreshCache(appId, activity, code == 10 ? 16 : 2, width, height, code);
    }
}
