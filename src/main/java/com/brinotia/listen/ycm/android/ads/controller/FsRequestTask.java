/*
 * Runs a fullscreen ad request on the controller only while its isRun flag is set, so a run after
 * the flag is cleared does nothing.
 */
package com.brinotia.listen.ycm.android.ads.controller;

import com.brinotia.listen.ycm.android.ads.base.RunContent;

/**
 * 全屏请求任务
 * 
 */
final class FsRequestTask implements RunContent {

    private AdFsController oController;

    FsRequestTask(AdFsController controller) {
        this.oController = controller;
    }

    @Override
    public final void run() {
        if (oController.isRun) {
            oController.request();
        }
    }
}
