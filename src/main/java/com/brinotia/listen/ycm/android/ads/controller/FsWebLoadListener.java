/*
 * When the fullscreen page finishes loading, sends the show track, tells the controller listener
 * the ad is displayed, and then stamps beginShowTime.
 */
package com.brinotia.listen.ycm.android.ads.controller;

import com.brinotia.listen.ycm.android.ads.conListener.AdWebViewLoadedListener;

/**
 * 全屏
 * 
 */
final class FsWebLoadListener implements AdWebViewLoadedListener {

    private AdFsController oController;

    FsWebLoadListener(AdFsController controller) {
        this.oController = controller;
    }

    @Override
    public final void onWebViewLoadFinished() {
        if (oController.mAdFsTrackListener != null) {
            oController.mAdFsTrackListener.onFsShow();
        }

        if (oController.mControllerListener != null) {
            oController.mControllerListener.onDisplayFullScreenAd();
        }
        // This is stamped after both callbacks, so the show-to-click time in FsTouchListener
        // starts after they return.
        oController.beginShowTime = System.currentTimeMillis();
    }

}
