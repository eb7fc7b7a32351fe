package com.brinotia.listen.ycm.android.ads.conListener;

import java.io.Serializable;

/**
 * tag代码视频回调接口
 * Video callback interface tag code
 *
 */
public interface AdVideoLaunchListener extends Serializable {

    /**
     * 视频播放失败时调用
     * Video play fails when called
     */
    void videoFailedToPlay();


    /**
     * 打开跳转页时调用，主要是暂停页面中的动画
     * Call the jump to the page is open, the main animation is paused in the page
     */
    void videoLandingPageParse();

    /**
     * 关闭跳转页时调用，主要是恢复页面中的动画
     * Call when the jump to the page is closed, the main animation of the recovery page
     */
    void videoLandingPageResume();

    /**
     * 视频播放时调用，主要是暂停页面中的动画
     * Video when the main animation is paused to call the page
     */
    void videoPlay();


    /**
     * 视频播放完毕时调用，主要是暂停页面中的动画
     *  Video  called when finished, the main animation is paused in the page
     */
    void videoFinish();


}
