/*
 * Acts when the interstitial web view finishes loading: it notifies the track and controller
 * listeners and then starts the show clock.
 */
package com.brinotia.listen.ycm.android.ads.controller;

import com.brinotia.listen.ycm.android.ads.conListener.AdWebViewLoadedListener;

final class ItstWebViewLoadedListener implements AdWebViewLoadedListener {

	/**
	 *控制器
	 */
	private AdItstController controller;

	ItstWebViewLoadedListener(AdItstController controller) {
		this.controller = controller;
	}

	@Override
	public final void onWebViewLoadFinished() {
		// 广告展示监听
		if (controller.mAdItstTrackListener != null) {
			controller.mAdItstTrackListener.onItstShow();
		}

		// 用户结果监听
		if (controller.mControllerListener != null) {
			controller.mControllerListener.onDisplayItst();
		}

		// 开始计算时间
		controller.beginShowTime = System.currentTimeMillis();
	}
}
