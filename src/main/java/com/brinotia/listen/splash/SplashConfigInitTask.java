/*
 * Builds a fresh ListenConfigCenter on the splash from the constructor values (size, app id, both
 * containers and mode), then schedules SplashConfigTask to fetch config. ListenSplashCore reads
 * configCenter in its constructor, so this task must have run first.
 */
package com.brinotia.listen.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.brinotia.listen.controller.CountryCodeHelper;
import com.brinotia.listen.controller.adsmogoconfigsource.ListenConfigCenter;
import com.brinotia.listen.util.L;
import com.brinotia.listen.util.ListenScreenCalc;
import com.brinotia.listen.util.ListenSplashMode;

import java.util.concurrent.TimeUnit;

final class SplashConfigInitTask implements Runnable {
    private ListenSplash splash;
    private Activity activity;
    private String appId;
    private ViewGroup container, customContainer;
    private int width, height;
    private ListenSplashMode mode;
    public SplashConfigInitTask(ListenSplash splash,ListenSplash splash2, Activity activity,
                                String appId, ViewGroup container, ViewGroup customContainer,
                                int width, int height,ListenSplashMode mode) {
        super();
        this.splash = splash;
        this.activity = activity;
        this.appId = appId;
        this.container = container;
        this.customContainer = customContainer;
        this.width = width;
        this.height = height;
        this.mode = mode;
    }

    @Override
    public final void run() {
        // Each run replaces any earlier config center on the splash.
        splash.configCenter = new ListenConfigCenter();
        splash.configCenter.setWidth(width);
        splash.configCenter.setHeight(height);
        splash.configCenter.setAppid(appId);
        splash.configCenter.setView(container);
        splash.configCenter.setCustomView(customContainer);
        splash.configCenter.setExpressMode(true);
        // FULLSCREEN, TOP and BOTTOM map to adps 1, 2 and 3; a null or other mode leaves adps
        // unset.
        if(mode != null) {
            if(mode.equals(ListenSplashMode.FULLSCREEN)){
                splash.configCenter.setAdps(1);
            }else if(mode.equals(ListenSplashMode.TOP)){//顶部
                splash.configCenter.setAdps(2);
            }else if(mode.equals(ListenSplashMode.BOTTOM)){
                splash.configCenter.setAdps(3);
            }
        }
        //设置开屏类型
        splash.configCenter.setAdType(32);
        // 设置国家代码
        splash.configCenter.setCountryCode(CountryCodeHelper.getCountryCode(activity));
        splash.configCenter.setPngSize(ListenScreenCalc.getPngSize(activity));
        L.d_developer("AdsMOGO SDK","getInfo start");
        // Fetching is a separate task queued after every field above is set, so the config source
        // reads a complete center.
        splash.scheduler.schedule(new SplashConfigTask(splash),0,TimeUnit.SECONDS);
    }
}
