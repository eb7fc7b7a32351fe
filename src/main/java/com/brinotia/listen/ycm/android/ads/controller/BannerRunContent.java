/*
 * Runs one request cycle for AdBannerController on its run thread and reschedules itself for the
 * next refresh.
 */
package com.brinotia.listen.ycm.android.ads.controller;

import com.brinotia.listen.ycm.android.ads.base.RunContent;

final class BannerRunContent implements RunContent {

	/**
	 *控制器
	 */
	private AdBannerController controller;

	BannerRunContent(AdBannerController controller) {
		this.controller = controller;
		
	}

	/**
	 * A request happens only while isRun is true and none of the five pause flags is set. A
	 * skipped run posts nothing, so the cycle stops until something reschedules it.
	 */
	@Override
	public final void run() {
		// 仅在运行中且未处于任何暂停状态时才请求
		if (controller.isRun && !controller.isLandingPageParse && !controller.isExpandParse
				&& !controller.isResizeParse && !controller.isPalyVideoParse
				&& !controller.isHiddenParse) {
			// Data is reset before request so that the new response does not mix with the previous
			// one.
			controller.resetData();
			controller.request();
			// A userRefreshTime of -1 turns off rescheduling. A positive value such as 30
			// overrides refreshTime, and 0 keeps the current refreshTime.
			if (controller.userRefreshTime != -1) {
				if (controller.userRefreshTime > 0) {
					controller.refreshTime = controller.userRefreshTime;
				}
				if (controller.mRunThread != null)
					controller.mRunThread.postRunable(controller.refreshTime);
			}
		}
	}
}
