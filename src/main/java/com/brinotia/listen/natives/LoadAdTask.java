/*
 * Runnable posted by loadAd that makes one ad request. It creates the owner's NativeAdController
 * on the first run and reuses it after that, passing the ad network type that was captured when
 * the task was posted.
 */
package com.brinotia.listen.natives;

import com.brinotia.listen.natives.config.ListenNativeConfigData;
import com.brinotia.listen.natives.controller.NativeAdController;

/**
 * loadAd时调用
 *
 */
public final class LoadAdTask implements Runnable {
    public LoadAdTask(ListenNative owner, ListenNative listenNative, ListenNativeConfigData configData, int adnType) {
        super();
        this.owner = owner;
        this.listenNative = listenNative;
        this.configData = configData;
        this.adnType = adnType;
    }

    private int adnType;
    private ListenNativeConfigData configData;
    private ListenNative listenNative;
    private ListenNative owner;


    @Override
    public final void run() {
        // The controller is kept on the owner, so the config and listener given at this first
        // creation stay in use for later requests.
        if (this.owner.controller == null) {
            this.owner.controller = new NativeAdController(this.listenNative, this.listenNative.appId, this.configData, this.owner.activity, this.owner.listener);
        }

        this.owner.controller.requestAd(this.adnType);
    }
}
