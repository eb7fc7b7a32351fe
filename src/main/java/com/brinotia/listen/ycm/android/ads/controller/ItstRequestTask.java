/*
 * Runs an interstitial ad request on the controller only while its isRun flag is set; once the
 * flag is cleared, a run does nothing.
 */
package com.brinotia.listen.ycm.android.ads.controller;

import com.brinotia.listen.ycm.android.ads.base.RunContent;

/**
 * 
 * 插屏请求
 * 
 * 
 */
final class ItstRequestTask implements RunContent {

    private AdItstController oController;

    ItstRequestTask(AdItstController controller) {
        this.oController = controller;
    }

    @Override
    public final void run() {
        if (oController.isRun) {
            oController.request();
        }
    }

}
