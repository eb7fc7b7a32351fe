/*
 * Wraps one AdVideoController for the given activity and ad space id. The showVideo, start and
 * stop calls are passed on to it. Controller events return through a VideoEventRelay, which
 * forwards them to the AdVideoListener kept in mVideoListener, if one is set.
 */
package com.brinotia.listen.ycm.android.ads.api;

import android.app.Activity;

import com.brinotia.listen.ycm.android.ads.controller.AdVideoController;

/**
 * 视频广告的SDK接入类。
 */
public class AdVideo {
	private AdVideoController mController;
	/**
	 * Package-private for VideoEventRelay; null means controller events are ignored.
	 */
	AdVideoListener mVideoListener;

	/**
	 * 构造方法。
	 * 
	 * @param activity
	 *            当前的上下文界面
	 * @param adSpaceId
	 *            DSP为App申请的广告位ID
	 */
	public AdVideo(Activity activity, String adSpaceId) {
		mController = new AdVideoController(activity, adSpaceId);
		initListener();
	}

	private void initListener() {
		// Done in the constructor so the relay is in place before any call to showVideo or start.
		mController.setAdVideoControllerListener(new VideoEventRelay(this));
	}

	/**
	 * 添加视频广告事件监听器，用处截获各种广告事件。
	 * 
	 * @param adVideoListener
	 */
	public void setAdVideoListener(AdVideoListener adVideoListener) {
		this.mVideoListener = adVideoListener;
	}

	/**
	 * 请求广告并展示。
	 */
	public void showVideo() {
		mController.showVideo();
	}

	/**
	 * 启动广告控制器。
	 */
	public void start() {
		mController.start();
	}

	/**
	 * 停止广告请求和展示。
	 */
	public void stop() {
		mController.stop();
	}
}
