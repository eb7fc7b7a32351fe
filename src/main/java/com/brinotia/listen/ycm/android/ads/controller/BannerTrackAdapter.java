/*
 * Turns each banner tracking callback into a fixed numeric code passed to the controller's
 * SendTrack. Show, call, landing page, SMS, mail, video, calendar, resize, expand, picture store
 * and the four area-click events each send their own code. The adapter keeps no state apart from
 * the controller and does no filtering, so a callback fired twice sends two tracks.
 */
package com.brinotia.listen.ycm.android.ads.controller;

import com.brinotia.listen.ycm.android.ads.conListener.AdBannerTrackListener;

/**
 * 1.controller 层监听到后会将点击事件发送给服务端、第三方会在这层做处理
 *
 */
final class BannerTrackAdapter implements AdBannerTrackListener {

    private AdBannerController oController;

    BannerTrackAdapter(AdBannerController controller) {
        this.oController = controller;
    }

    @Override
    public final void onBannerShow() {
        // Reached from BannerWebLoadListener once the banner page has finished loading.
        oController.SendTrack(33);
    }

    @Override
    public final void onBannerCall() {
        oController.SendTrack(35);
    }

    @Override
    public final void onBannerOpenLandingPage() {
        oController.SendTrack(34);
    }

    @Override
    public final void onBanneSms() {
        // SMS sends 37 and mail sends 36, which is the reverse of their order in this class.
        oController.SendTrack(37);
    }

    @Override
    public final void onBanneMail() {
        oController.SendTrack(36);
    }

    @Override
    public final void onBannerOpenVideo() {
        oController.SendTrack(38);
    }

    @Override
    public final void onBannerCreateCalendar() {
        oController.SendTrack(39);
    }

    @Override
    public final void onBannerResize() {
        oController.SendTrack(40);
    }

    @Override
    public final void onBannerExpand() {
        oController.SendTrack(41);
    }

    @Override
    public final void onBannerStorePicture() {
        oController.SendTrack(42);
    }

    @Override
    public final void onBannerInAreaClick() {
        // Codes 97 to 100 go to the four area-click callbacks in turn: inside, outside, confirm,
        // cancel.
        oController.SendTrack(97);
    }

    @Override
    public final void onBannerOutAreaClick() {
        oController.SendTrack(98);
    }

    @Override
    public final void onBannerAreaClickConfirm() {
        oController.SendTrack(99);
    }

    @Override
    public final void onBannerAreaClickCancle() {
        oController.SendTrack(100);
    }

}
