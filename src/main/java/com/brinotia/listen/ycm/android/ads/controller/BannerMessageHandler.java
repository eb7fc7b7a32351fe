/*
 * Runs banner content-view work on this handler's looper thread: a message with what 0 makes the
 * content view load sensor support, and what 1 makes it load SDK info. Other codes reach only the
 * base Handler.
 */
package com.brinotia.listen.ycm.android.ads.controller;

import android.os.Handler;
import android.os.Message;

/**
 * banner 消息处理器 处理js消息
 * 
 */
final class BannerMessageHandler extends Handler {

    private AdBannerController oController;

    BannerMessageHandler(AdBannerController controller) {
        this.oController = controller;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 0) {
            oController.mContentView.loadSupportSensor();
        }
        if (msg.what == 1) {
            oController.mContentView.loadSdkInfo();
        }
        super.handleMessage(msg);
    }
}
