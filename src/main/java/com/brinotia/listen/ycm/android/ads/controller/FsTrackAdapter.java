/*
 * Maps the four fullscreen tracking callbacks to codes for SendTrack: show 216, end 212, custom
 * close 211 and landing page 214.
 */
package com.brinotia.listen.ycm.android.ads.controller;

import com.brinotia.listen.ycm.android.ads.conListener.AdFsTrackListener;

final class FsTrackAdapter implements AdFsTrackListener {

    private AdFsController oController;

    FsTrackAdapter(AdFsController controller) {
        this.oController = controller;
    }

    @Override
    public final void onFsShow() {
        // Fired by FsWebLoadListener when the fullscreen page finishes loading.
        oController.SendTrack(216);
    }

    @Override
    public final void onFsEnd() {
        oController.SendTrack(212);
    }

    @Override
    public final void onFsCustomClose() {
        oController.SendTrack(211);
    }

    @Override
    public final void onFsOpenLadingPage() {
        oController.SendTrack(214);
    }

}
