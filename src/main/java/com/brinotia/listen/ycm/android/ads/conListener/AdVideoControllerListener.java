package com.brinotia.listen.ycm.android.ads.conListener;

/**
 * 视频回调接口
 *  Video callback interface
 *
 */
public interface AdVideoControllerListener {

    /**
     * 加载视频广告成功时调用
     *  Successfully load the video ad call
     */
    void onVideoReceived();

    /**
     * 播放视频广告失败时调用
     *  Called when playing the video ad fails
     */
    void onFailedToPlayVideoAd();

    /**
     * 加载视频广告失败时调用
     *  Call when loading video ad failure
     */
    void onVideoFailedToReceiveAd();


    /**
     * 播放视频广告时调用
     * Play the video ad call
     */
    void onPlayVideoAd();


    /**
     * 完成播放视频广告时调用
     *  Finish when playing video ad call
     */
    void onFinishVideo();

    /**
     * 点击视频广告时调用
     *  Clicking Video Ad Calls
     */
    void onClickVideo();


}
