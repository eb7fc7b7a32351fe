/*
 * Wraps one AdItstController made from the given activity and ad space id. The showItst, start and
 * stop calls are forwarded to it unchanged. The controller's events travel back through an
 * InterstitialEventRelay to the AdInterstitialListener held in mItstListener. The public control
 * methods are final, so subclasses cannot change this forwarding.
 */
package com.brinotia.listen.ycm.android.ads.api;

import android.app.Activity;

import com.brinotia.listen.ycm.android.ads.controller.AdItstController;

/**
 * 插屏广告的SDK接入类。
 */
public class AdInterstitial {
	private AdItstController mController;
	/**
	 * Read directly by InterstitialEventRelay; while it is null, events are dropped.
	 */
	AdInterstitialListener mItstListener;

	/**
	 * 构造方法。
	 * 
	 * @param activity
	 *            当前的上下文界面
	 * @param adSpaceId
	 *            DSP为App申请的广告位ID
	 */
	public AdInterstitial(Activity activity, String adSpaceId) {
		mController = new AdItstController(activity, adSpaceId);
		initListener();
	}

	private void initListener() {
		// Registered once at construction; only the listener field behind this relay changes
		// afterwards.
		mController.setAdItstControllerListener(new InterstitialEventRelay(
				this));
	}

	/**
	 * 添加插屏广告事件监听器，用处截获各种广告事件。
	 * 
	 * @param adInterstitialListener
	 */
	public void setAdInterstitialListener(
			AdInterstitialListener adInterstitialListener) {
		this.mItstListener = adInterstitialListener;
	}

	/**
	 * 请求广告并展示。
	 */
	public final void showItst() {
		mController.showItst();
	}

	/**
	 * 启动广告控制器。
	 */
	public final void start() {
		mController.start();
	}

	/**
	 * 停止广告请求和展示。
	 */
	public final void stop() {
		mController.stop();
	}

}
