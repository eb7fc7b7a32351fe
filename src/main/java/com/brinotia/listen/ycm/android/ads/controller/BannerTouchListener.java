/*
 * On each touch-down on a banner, records the click position and the show-to-click time on the
 * shared controller and notifies the controller listener. For image creatives it also opens the
 * ad's click URL through the controller.
 */
package com.brinotia.listen.ycm.android.ads.controller;

import android.view.MotionEvent;
import android.view.View;

import com.brinotia.listen.ycm.android.ads.conListener.AdOnTouchListener;
import com.brinotia.listen.ycm.android.ads.util.LogUtil;

/**
 * 
 * banner 滑动
 * 
 */
final class BannerTouchListener implements AdOnTouchListener {

    private AdBannerController oController;

    BannerTouchListener(AdBannerController controller) {
        this.oController = controller;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        LogUtil.addLog("banner ontouch");

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // The coordinates are stored as a plain string, e.g. x 12.5 and y 40.0 give
            // "12.5,40.0".
            oController.pst = event.getX() + "," + event.getY();// 点击坐标
            // beginShowTime is stamped by BannerWebLoadListener when the page finishes loading,
            // e.g. loaded at 1000 ms and touched at 3500 ms gives "2500".
            oController.dts = String.valueOf(System.currentTimeMillis() - oController.beginShowTime);// 展示到点击的时长
        
            if (oController.mControllerListener != null) {
                oController.mControllerListener.onClickBanner();
            }

            // 图片类型时跳转 clickurl
            if (oController.mAdMateriadl != null && oController.mAdMateriadl.getcType().equalsIgnoreCase("img")) {
                if (oController.mData != null) {
                    oController.onClickBanner(oController.mData.getClickUrl());
                }
            }
        }
        // Returning false leaves the event unconsumed, so the view still gets its normal touch
        // handling.
        return false;
    }
}
