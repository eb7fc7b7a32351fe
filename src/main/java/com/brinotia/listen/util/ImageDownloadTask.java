/*
 * Runnable that keeps one ad image's ad type, app id, URL and ad id, and on a pool thread passes
 * them to OfflineImageCache.downloadImageIfAbsent to fill the on-disk cache.
 */
package com.brinotia.listen.util;

import android.app.Activity;

final class ImageDownloadTask implements Runnable {
    private String appId;
    private String imgUrl;
    private Activity activity;
    private String adId;
    private int adType;

    public ImageDownloadTask(OfflineImageCache paramOfflineImageCache, Activity context, int type, String appId1, String url, String adId1) {
        adId = adId1;
        appId = appId1;
        imgUrl = url;
        activity = context;
        adType = type;
    }

    @Override
    public final void run() {
        OfflineImageCache.downloadImageIfAbsent(activity, adType, appId, imgUrl, adId);
    }
}
