/*
 * Forwards playback events from the video dialog to the app's AdVideoControllerListener.
 * Landing-page pause and resume go straight to the controller's dialog instead.
 */
package com.brinotia.listen.ycm.android.ads.controller;

import com.brinotia.listen.ycm.android.ads.conListener.AdVideoLaunchListener;

final class VideoLaunchListener implements AdVideoLaunchListener {
	/**
	 *控制器
	 */
	private AdVideoController controller;

	VideoLaunchListener(AdVideoController controller) {
		this.controller = controller;
	}

	@Override
	public final void videoFailedToPlay() {
		if (controller.mControllerListener != null) {
			controller.mControllerListener.onFailedToPlayVideoAd();
		}
	}

	@Override
	public final void videoFinish() {
		if (controller.mControllerListener != null) {
			controller.mControllerListener.onFinishVideo();
		}
	}

	@Override
	public final void videoLandingPageParse() {
		// After stop the dialog is null, so the pause and resume calls are skipped.
		if (controller.dialog != null) {
			controller.dialog.parseVideo();
		}
	}

	@Override
	public final void videoLandingPageResume() {
		if (controller.dialog != null) {
			controller.dialog.resumeVideo();
		}
	}

	@Override
	public final void videoPlay() {
		if (controller.mControllerListener != null) {
			controller.mControllerListener.onPlayVideoAd();
		}
	}

}
