package com.brinotia.listen.ycm.android.ads.conListener;

/**
 * 插屏回调接口
 *  Interstitial callback interface
 *
 */
public interface AdItstControllerListener {

    /**
     * 加载插屏广告成功时调用
     *  Successfully load advertising interstitial call
     */
    void  onReceivedItstAd();

    /**
     * 未接收到插屏广告被调用如果没有没成功获取到广告时调用
     * No interstitial advertising called to get an ad if no call
     */
    void  onFailedToReceiveItstAd();


    /**
     * 带关闭按钮的插屏广告被关闭时调用，并增加可展示次数
     *  Interstitial advertising with the close button called when the closed, and increase the number of times can be displayed
     */
    void  onCloseItst();

    /**
     * 带有关闭按钮的插屏界面被显示时调用
     *  Interstitial interface with close button is displayed when called
     */
    void  onDisplayItst();

    /**
     * 广告被点击时调用
     * Advertising called when you click
     */
    void onClickItst();

}
