package com.brinotia.listen.ycm.android.ads.conListener;

/**
 * 全屏统计事件回调接口
 *  Full Screen statistics event callback interface
 *
 */
public interface AdFsTrackListener {

    /**
     * 全屏广告展示统计
     *Full screen ad impressions statistics
     */
    void onFsShow();

    /**
     * 全屏广告时长统计
     *  Full-screen ad slots Statistics
     */
    void onFsEnd();

    /**
     * 全屏广告点击打开跳转页统计
     * Full-screen advertising click to open the jump to the page statistics
     */
    void onFsOpenLadingPage();

    /**
     * 全屏广告被关闭统计
     *  Full-screen advertising is closed statistics
     */
    void onFsCustomClose();
}
