/*
 * Implements the banner action callbacks with empty bodies, so JS-init and share events reach this
 * object and are dropped; the constructor keeps neither argument.
 */
package com.brinotia.listen.ycm.android.ads.controller;

import android.app.Activity;

import com.brinotia.listen.ycm.android.ads.listener.OnActionListener;

/**
 * 1.banner 行为 回调
 * 
 */
final class BannerActionListener implements OnActionListener {

    public BannerActionListener(AdBannerController controller, int type) {
    }

    @Override
    public final void OnJSInit(Activity activity) {
    }

    @Override
    public final void OnShare(Activity activity) {
    }

}
