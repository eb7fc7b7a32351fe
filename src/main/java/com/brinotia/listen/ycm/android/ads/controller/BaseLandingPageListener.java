/*
 * Reports landing-page navigation to the base controller as track codes: expand 264, unexpand 265,
 * close 263, forward 266 and back 267. The share callbacks do nothing, and the constructor's type
 * argument is ignored, so every instance behaves the same.
 */
package com.brinotia.listen.ycm.android.ads.controller;

import android.app.Activity;

import com.brinotia.listen.ycm.android.ads.listener.OnLandingPageListener;

/**
 * 
 * 1.ladingpage 行为 回调
 * 
 */
final class BaseLandingPageListener implements OnLandingPageListener {

    private AdBaseController oController;

    public BaseLandingPageListener(AdBaseController controller, int type) {
        this.oController = controller;
    }

    @Override
    public final void OnExpand() {
        oController.SendTrack(264);
    }

    @Override
    public final void OnUnExpand() {
        oController.SendTrack(265);
    }

    @Override
    public final void OnShareJSInit() {
    }

    @Override
    public final void OnShare(Activity activity) {
    }

    @Override
    public final void OnBack() {
        // 返回
        oController.SendTrack(267);
    }

    @Override
    public final void OnForward() {
        // 前进
        oController.SendTrack(266);
    }

    @Override
    public final void OnClose() {
        // 关闭
        oController.SendTrack(263);
    }

}
