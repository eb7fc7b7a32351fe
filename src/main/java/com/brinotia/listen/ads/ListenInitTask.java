/*
 * Builds a ListenConfigCenter for the layout from the values captured at construction, then queues
 * config loading and layout finishing, and loads the close icon. run() fills configCenter before
 * scheduling ConfigLoadTask and then LayoutFinisher on the layout's scheduler, both with zero
 * delay, so those tasks see the finished settings. It also turns off the layout's scroll bars.
 */
package com.brinotia.listen.ads;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;

import com.brinotia.listen.controller.CountryCodeHelper;
import com.brinotia.listen.controller.adsmogoconfigsource.ListenConfigCenter;
import com.brinotia.listen.util.L;
import com.brinotia.listen.util.ListenScreenCalc;
import com.brinotia.listen.util.ListenType;
import com.brinotia.listen.util.ListenUtilTool;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

/**
 * Task class for initializing the layout in background.
 */
final class ListenInitTask implements Runnable {

    private ListenLayout layout;
    private ListenLayout parentLayout;
    private Activity activity;
    private String appId;
    private int adType;
    private boolean expressMode;
    private int width = 0;
    private int height = 0;
    private ListenType listenType;
    private boolean rotateDefinedAd = false;
    private int adSize;
    private boolean manualRefresh;

    public ListenInitTask(ListenLayout layout,
                         ListenLayout parent, Activity activity,
                         String appId, int adType, boolean expressMode, int width,
                         int height, ListenType listenType, boolean rotateDefinedAd, int adSize, boolean manualRefresh) {

        parentLayout = parent;
        this.layout = layout;
        this.activity = activity;
        this.appId = appId;
        this.adType = adType;
        this.expressMode = expressMode;
        this.width = width;
        this.height = height;
        this.listenType = listenType;
        this.rotateDefinedAd = rotateDefinedAd;
        this.adSize = adSize;
        this.manualRefresh = manualRefresh;
    }

    @Override
    public final void run() {

        // Each run replaces any previous config center with a new one.
        layout.configCenter = new ListenConfigCenter();

        layout.configCenter.setIsJsCount(false);

        layout.configCenter.setAppid(this.appId);

        layout.configCenter.setAdType(this.adType);

        layout.configCenter.setExpressMode(this.expressMode);

        layout.configCenter.setWidth(this.width);

        layout.configCenter.setHeight(this.height);

        layout.configCenter.setListenType(this.listenType);

        layout.configCenter.setRotate_DEFINED_AD(this.rotateDefinedAd);

        // The country code and PNG size are derived from the activity rather than passed in.
        layout.configCenter.setCountryCode(CountryCodeHelper.getCountryCode(this.activity));

        layout.configCenter.setPngSize(ListenScreenCalc.getPngSize(this.activity));
        layout.configCenter.setAdSize(adSize);

        layout.configCenter.setManualRefresh(manualRefresh);

        L.d_developer("AdsMOGO SDK","getInfo start");

        // Zero delay still runs these on the scheduler's threads, not on the caller's.
        layout.scheduler.schedule(new ConfigLoadTask(layout, parentLayout), 0L, TimeUnit.SECONDS);

        layout.scheduler.schedule(new LayoutFinisher(layout), 0L, TimeUnit.SECONDS);

        layout.setHorizontalScrollBarEnabled(false);

        layout.setVerticalScrollBarEnabled(false);

        // Any failure while loading the icon is caught and printed. closeIcon then keeps its
        // earlier value, and the tasks already scheduled are unaffected.
        try {
            InputStream closeInputStream;

            // Load the close icon from the classpath, falling back to the assets
            if (ListenScreenCalc.getPngSize(activity) == 3) {
                // A PNG size of 3 selects the "_h" icon and any other value selects the plain one.
                // Each is looked up on the classpath first and opened from the app's assets only
                // if that returns null.
                closeInputStream = getClass().getResourceAsStream("/com/brinotia/listen/assets/mg_close_h.png");

                if(closeInputStream == null) {
                    closeInputStream = ListenUtilTool.openAssetStream(activity,"mg_close_h.png");
                }
            }
            else {
                closeInputStream = getClass().getResourceAsStream("/com/brinotia/listen/assets/mg_close.png");

                if(closeInputStream == null) {
                    closeInputStream = ListenUtilTool.openAssetStream(activity,"mg_close.png");
                }
            }

            // BitmapDrawable(InputStream) decodes the stream in its constructor, so the stream can
            // be closed right after.
            layout.closeIcon = new BitmapDrawable(closeInputStream);

            closeInputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
