package com.brinotia.listen.ycm.android.ads.conListener;

/**
 * 插屏统计事件回调接口
 * Interstitial statistics event callback interface
 *
 */
public interface AdItstTrackListener {

    /**
     * 插屏广告显示统计
     * Insertion ad impressions statistics
     */
    void onItstShow();

    /**
     * 插屏广告跳转页打开统计
     * Insertion ad opens the jump to page statistics
     */
    void onItstOpenLandingPage();

    /**
     * 插屏广告播放视频按钮被点击时统计
     * Insertion ad stats are clicked when the play button
     */
    void onItstOpenVideo();

    /**
     * PDF电子邮件点击时统计
     * Statistics PDF E-mail is clicked
     */
    void onItstMail();

    /**
     * PDFSMS点击时统计
     *  PDFSMS statistical click
     */
    void onItstSms();

    /**
     * PDF创建预订事件点击时统计
     *  PDF create statistics click the booking
     */
    void onItstCreateCalendar();

    /**
     * PDF存储图片点击时统计
     * PDF stored image to click statistics
     */
    void onItstStorePicture();

    /**
     * PDF拨打电话时点击时统计
     *  Clicking statistics when puting a call to PDF
     */
    void onItstCall();

    /**
     * 插屏广告被关闭方式统计0
     * Ways to Add shut insertion advertising statistics 0
     */
    void onItstCustomClose();

}
