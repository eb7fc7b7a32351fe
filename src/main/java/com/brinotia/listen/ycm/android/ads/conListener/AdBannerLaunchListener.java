package com.brinotia.listen.ycm.android.ads.conListener;

import java.io.Serializable;

/**
 * banner tag代码操作回调接口
 *  banner tag code operation callback interface
 *
 */
public interface AdBannerLaunchListener extends Serializable {
    /**
     * 打开跳转页时调用，主要是暂停页面中的动画

     */
    void bannerLandingPageParse();

    /**
     * 关闭跳转页时调用，恢复页面中的动画

     */
    void bannerLandingPageResume();

    /**
     * 播放视频时调用，主要是暂停页面中的动画

     */
    void bannerPlayVideoParse();

    /**
     * 视频播放完成或失败时调用，恢复页面中的动画

     */
    void bannerPlayVideoResume();

    /**
     * 当BANNER 扩大时调用，停止页面中的动画播放

     */
    void bannerExpandParse();

    /**
     * 当BANNER 缩小时调用，恢复页面中的动画播放

     */
    void bannerExpandResume();

    /**
     * 当BANNER 扩大全屏的时候停止页面中的动画播放

     */
    void bannerResizeParse();

    /**
     * 当BANNER 空扩全屏小时恢复页面中的动画播放

     */
    void bannerResizeResume();

}
