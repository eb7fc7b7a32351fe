/*
 * Maps each video playback callback to a fixed numeric track code passed to the controller's
 * SendTrack. Changing a code here changes what that event reports.
 */
package com.brinotia.listen.ycm.android.ads.controller;

import com.brinotia.listen.ycm.android.ads.conListener.AdVideoTrackListener;

final class VideoTrackSender implements AdVideoTrackListener {

	/**
	 *控制器
	 */
	private AdVideoController controller;

	VideoTrackSender(AdVideoController controller) {
		this.controller = controller;
	}

	@Override
	public final void onVideoStart() {
		controller.SendTrack(217);
	}

	@Override
	public final void onVideoEnd() {
		controller.SendTrack(208);
	}

	@Override
	public final void onVideoOpenLandingPage() {
		controller.SendTrack(206);
	}

	@Override
	public final void onVideoCustomClose() {
		controller.SendTrack(209);
	}
}
