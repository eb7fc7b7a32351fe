/*
 * Runnable that refreshes the offline image cache for the stored app id and activity, passing the
 * fixed arguments 128, 0, 0 and 6 on every run.
 */
package com.brinotia.listen.itl;

import android.app.Activity;

import com.brinotia.listen.util.OfflineImageCache;

final class ListenInterstitialPreloadTask implements java.lang.Runnable {

    public ListenInterstitialPreloadTask(ListenInterstitial interstitial, String appId, Activity activity) {
        this.appId = appId;
        this.activity = activity;
    }

    @Override
    public final void run() {
        new OfflineImageCache().refreshCache(appId, activity, 128, 0, 0, 6);
    }

    private Activity activity;
    private String appId;
}
