/*
 * Wraps one AdFsController built for the given activity and ad space id. The showFs, start and
 * stop calls pass straight to the controller. The controller's events come back through a
 * FullScreenEventRelay, which forwards them to whatever AdFsListener is currently stored here.
 */
package com.brinotia.listen.ycm.android.ads.api;

import android.app.Activity;

import com.brinotia.listen.ycm.android.ads.controller.AdFsController;

/**
 * 全屏广告的SDK接入类。
 */
public class AdFullScreen {
	private AdFsController mController;
	/**
	 * Package-private so FullScreenEventRelay can read it on each event; it may stay null, and
	 * setting it again replaces the earlier listener.
	 */
	AdFsListener mFsListener;

	/**
	 * 构造方法。
	 * 
	 * @param activity
	 *            当前的上下文界面
	 * @param adSpaceId
	 *            DSP为App申请的广告位ID
	 */
	public AdFullScreen(Activity activity, String adSpaceId) {
		mController = new AdFsController(activity, adSpaceId);
		initListener();
	}

	private void initListener() {
		// The relay is wired in the constructor, so events reach a listener even if
		// setAdFsListener is called later.
		mController.setAdFsControllerListener(new FullScreenEventRelay(this));
	}

	/**
	 * 添加全屏广告事件监听器，用处截获各种广告事件。
	 * 
	 * @param listener
	 */
	public void setAdFsListener(AdFsListener listener) {
		mFsListener = listener;
	}

	/**
	 * 请求广告并展示。
	 */
	public void showFs() {
		mController.showFs();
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
