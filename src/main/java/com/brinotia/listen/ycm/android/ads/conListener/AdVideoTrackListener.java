package com.brinotia.listen.ycm.android.ads.conListener;

/**
 * 视频统计事件回调接口
 * Video statistics event callback interface
 *
 */
public interface AdVideoTrackListener {

    /**
     * 统计视频点击次数
     *Statistics video clicks
     */
    void onVideoStart();

    /**
     * 统计视频播放进度
     * Statistics video playback progress
     */
    void onVideoEnd();

    /**
     * 统计视频点击确认打开广告按钮
     * Statistics video Click to confirm the open ad button
     */
    void onVideoOpenLandingPage();

    /**
     * 统计视频播放完毕后关闭组件
     *  Statistics video after the completion of the off component
     */
    void onVideoCustomClose();
}
