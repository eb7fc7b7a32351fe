/*
 * Turns each pair of launch callbacks into one pause flag on AdBannerController. A "Parse"
 * callback sets its flag, and the matching "Resume" callback clears it and calls
 * controller.resume. BannerRunContent skips requests while any of these flags is set. The flags
 * are independent, so clearing one leaves the others in effect.
 */
package com.brinotia.listen.ycm.android.ads.controller;

import com.brinotia.listen.ycm.android.ads.conListener.AdBannerLaunchListener;
import com.brinotia.listen.ycm.android.ads.util.LogUtil;

final class BannerLaunchAdapter implements AdBannerLaunchListener {

	/**
	 *控制器
	 */
	private AdBannerController controller;

	BannerLaunchAdapter(AdBannerController controller) {
		this.controller = controller;
	}

	@Override
	public final void bannerExpandParse() {
		LogUtil.addLog("bannerExpandParse");
		// While the expand flag is set, BannerRunContent.run neither requests nor reschedules.
		controller.isExpandParse = true;
	}

	@Override
	public final void bannerExpandResume() {
		LogUtil.addLog("bannerExpandResume");
		// The flag is cleared before resume, so that resume sees the new state. The same order is
		// used by the other resume callbacks.
		controller.isExpandParse = false;
		controller.resume();
	}

	@Override
	public final void bannerLandingPageParse() {
		LogUtil.addLog("bannerLandingPageParse");
		// The landing-page flag pauses requests while a landing page is open.
		controller.isLandingPageParse = true;
	}

	@Override
	public final void bannerLandingPageResume() {
		LogUtil.addLog("bannerLandingPageResume");
		controller.isLandingPageParse = false;
		controller.resume();
	}

	@Override
	public final void bannerPlayVideoParse() {
		LogUtil.addLog("bannerPlayVideoParse");
		// The isPalyVideoParse flag blocks requests during video playback.
		controller.isPalyVideoParse = true;
	}

	@Override
	public final void bannerPlayVideoResume() {
		LogUtil.addLog("bannerPlayVideoResume");
		controller.isPalyVideoParse = false;
		controller.resume();
	}

	@Override
	public final void bannerResizeParse() {
		LogUtil.addLog("bannerResizeParse");
		// The resize flag likewise blocks requests until bannerResizeResume.
		controller.isResizeParse = true;
	}

	@Override
	public final void bannerResizeResume() {
		LogUtil.addLog("bannerResizeResume");
		controller.isResizeParse = false;
		controller.resume();
	}

}
