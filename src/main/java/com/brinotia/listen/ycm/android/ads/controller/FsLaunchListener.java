/*
 * Ties the fullscreen landing page's lifecycle to the controller's dialog timer and its listener.
 * fsLandingPageResume calls resumeTimer and reports that the landing page ended, and
 * fsLandingPageParse calls parseTimer and reports that it started. fsFinish only reports that the
 * fullscreen ad is done.
 */
package com.brinotia.listen.ycm.android.ads.controller;

import com.brinotia.listen.ycm.android.ads.conListener.AdFsLaunchListener;

final class FsLaunchListener implements AdFsLaunchListener {

    private AdFsController oController;

    FsLaunchListener(AdFsController controller) {
        this.oController = controller;
    }

    @Override
    public final void fsLandingPageResume() {
        // 全屏 广告激活
        if (oController.dialog != null) {
            // The dialog and the listener are null-checked separately, so the listener is still
            // told even when no dialog exists.
            oController.dialog.resumeTimer();
        }

        if (oController.mControllerListener != null) {
            oController.mControllerListener.onEndFullScreenLandpage();
        }
    }

    @Override
    public final void fsLandingPageParse() {
        // 广告在后台
        if (oController.dialog != null) {
            oController.dialog.parseTimer();
        }

        if (oController.mControllerListener != null) {
            oController.mControllerListener.onStartFullScreenLandPage();
        }

    }

    @Override
    public final void fsFinish() {
        // 全屏 彻底退出
        if (oController.mControllerListener != null) {
            oController.mControllerListener.onFinishFullScreenAd();
        }

    }

}
