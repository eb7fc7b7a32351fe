package com.brinotia.listen.ycm.android.ads.conListener;

/**
 * 全屏回调接口
 *  Full Screen callback interface
 *
 */
public interface AdFsControllerListener {

    /**
     * 加载全屏广告成功时调用
     *  Successfully load the full-screen advertising call
     */
    void onFsReceived();

    /**
     * 未接收到全屏广告或请求广告失败时调用
     * Call the full screen or ad request fails
     */
    void onFsFailedToReceiveAd();



    /**
     * 全屏广告被点击时调用，要求重置定时器，并添加点击次数
     *  Full-screen advertising called when you click to reset the timer, and add the number of clicks to
     */
    void onClickFullScreenAd();

    /**
     * 全屏界面被显示时调用
     * Full-screen interface is displayed when called
     */
    void onDisplayFullScreenAd();

    /**
     * 全屏界面被关闭时调用，并增加可展示次数
     * Full-screen interface called when closed, and increase the number of times can be displayed
     */
    void onFinishFullScreenAd();

    /**
     * 全屏广告打开跳转页时调用
     *Full-screen ad opens the jump to call the page
     */
    void onStartFullScreenLandPage();

    /**
     * 全屏广告关闭跳转页时调用
     *  Full-screen ad call when closing the jump to the page
     */
    void onEndFullScreenLandpage();

}
