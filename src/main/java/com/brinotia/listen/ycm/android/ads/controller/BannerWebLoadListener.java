/*
 * When the banner web view finishes loading, fires the show track through the controller's track
 * listener and then stamps beginShowTime.
 */
package com.brinotia.listen.ycm.android.ads.controller;

import com.brinotia.listen.ycm.android.ads.conListener.AdWebViewLoadedListener;

/**
 * banner 网页加载监听器
 * 
 */
final class BannerWebLoadListener implements AdWebViewLoadedListener {

    private AdBannerController oController;

    BannerWebLoadListener(AdBannerController controller) {
        this.oController = controller;
    }

    @Override
    public final void onWebViewLoadFinished() {
        if (oController.mAdBannerTrackListener != null) {
            oController.mAdBannerTrackListener.onBannerShow();
        }
        // This is the start point for the show-to-click duration that BannerTouchListener computes
        // on touch-down.
        oController.beginShowTime = System.currentTimeMillis();
    }

}
