package com.brinotia.listen.ycm.android.ads.conListener;

/**
 * banner事件回调接口
 *banner event callback interface
 *
 */
public interface AdBannerTrackListener {

    /**
     * banner显示统计
     * banner show statistics
     */
    void onBannerShow();

    /**
     * banner点击次数统计
     * banner click count
     */
    void onBannerInAreaClick();




    /**
     * 点击打开跳转页统计
     * Click to open the page jump to statistics
     */
    void onBannerOpenLandingPage();

    /**
     * 点击取消广告时统计
     *  Statistics click cancel ads
     */
    void onBannerAreaClickCancle();

    /**
     * 点击确定广告时统计
     *  Statistics click OK  ads
     */
    void onBannerAreaClickConfirm();


    /**
     * banner展开时统计
     *  banner expanded statistical
     */
    void onBannerExpand();

    /**
     * banner拨打电话统计
     * banner call
     */
    void onBannerCall();

    /**
     * banner短信发送统计
     * banner SMS sent Statistics
     */
    void onBanneSms();

    /**
     * banner邮件发送统计
     * banner email mailing statistics
     */
    void onBanneMail();

    /**
     * banner添加日历统计
     * banner add calendar statistics
     */
    void onBannerCreateCalendar();

    /**
     * banner添加图片统计
     * Statistical banner added images
     */
    void onBannerStorePicture();

    /**
     * banner视频被点击时统计
     * Banner video being clicked
     */
    void onBannerOpenVideo();

    /**
     * banner放大视频统计
     * banner expand video statistics
     */
    void onBannerResize();

    /**
     * banner区域外点击统计
     * Statistical banner area outside
     */
    void onBannerOutAreaClick();


}
