/*
 * A dedicated HandlerThread that also acts as a Handler.Callback. Each message's what is a track
 * code, which it sends first to the server and then to third-party trackers through the
 * controller. It handles messages only for a Handler built with this object as its callback, and
 * the thread must be started first so that its looper exists.
 */
package com.brinotia.listen.ycm.android.ads.controller;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.brinotia.listen.ycm.android.ads.util.LogUtil;

/**
 * 专门处事件的线程
 * 
 */
final class TrackHandlerThread extends HandlerThread implements Handler.Callback {

    private AdBaseController oConntroller;

    public TrackHandlerThread(AdBaseController controller, String name) {
        super(name);
        this.oConntroller = controller;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        int messgaeType = msg.what;
        LogUtil.addLog("AdBaseController sendTrack type=" + messgaeType);
        // 服务端
        oConntroller.sendServerTrack(messgaeType);
        // 第三方
        oConntroller.sendThdTrack(messgaeType);
        // Returning true marks the message as handled, so the Handler's own handleMessage is
        // skipped.
        return true;
    }
}
