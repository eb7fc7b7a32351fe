/*
 * Runs one video request per execution while the controller is running. Unlike the banner version,
 * it never reschedules itself, so each run produces one request at most.
 */
package com.brinotia.listen.ycm.android.ads.controller;

import com.brinotia.listen.ycm.android.ads.base.RunContent;

final class VideoRunContent implements RunContent {

	/**
	 *控制器
	 */
	private AdVideoController controller;

	VideoRunContent(AdVideoController controller) {
		this.controller = controller;
	}

	@Override
	public final void run() {
		if (controller.isRun) {
			controller.request();
		}
	}
}
