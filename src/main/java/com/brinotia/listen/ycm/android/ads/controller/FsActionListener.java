/*
 * Fullscreen counterpart of the banner action listener: both callbacks are empty and the
 * constructor keeps neither argument, so these events are dropped.
 */
package com.brinotia.listen.ycm.android.ads.controller;

import android.app.Activity;

import com.brinotia.listen.ycm.android.ads.listener.OnActionListener;

final class FsActionListener implements OnActionListener {

    public FsActionListener(AdFsController fsController, int valueType) {
    }

    @Override
    public final void OnJSInit(Activity activity) {
    }

    @Override
    public final void OnShare(Activity activity) {
    }

}
