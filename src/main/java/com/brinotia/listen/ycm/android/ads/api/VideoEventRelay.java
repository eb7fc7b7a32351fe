/*
 * Passes AdVideoControllerListener callbacks on to the AdVideo's current AdVideoListener, and
 * skips them while none is set. Play, finish, click and play-failure keep their names. The receive
 * and receive-failure callbacks are renamed.
 */
package com.brinotia.listen.ycm.android.ads.api;

import com.brinotia.listen.ycm.android.ads.conListener.AdVideoControllerListener;

final class VideoEventRelay implements AdVideoControllerListener {

	/**
	 * The listener is fetched from the wrapper on each event, so it reflects the latest
	 * setAdVideoListener call.
	 */
	private AdVideo video;

	VideoEventRelay(AdVideo video) {
		this.video = video;
	}

	@Override
	public final void onClickVideo() {
		if (video.mVideoListener != null) {
			video.mVideoListener.onClickVideo();
		}
	}

	@Override
	public final void onFailedToPlayVideoAd() {
		if (video.mVideoListener != null) {
			video.mVideoListener.onFailedToPlayVideoAd();
		}
	}

	@Override
	public final void onFinishVideo() {
		if (video.mVideoListener != null) {
			video.mVideoListener.onFinishVideo();
		}
	}

	@Override
	public final void onPlayVideoAd() {
		if (video.mVideoListener != null) {
			video.mVideoListener.onPlayVideoAd();
		}
	}

	/**
	 * Renamed to onFailedToReceiveVideoAd for the public interface.
	 */
	@Override
	public final void onVideoFailedToReceiveAd() {
		if (video.mVideoListener != null) {
			video.mVideoListener.onFailedToReceiveVideoAd();
		}
	}

	/**
	 * Renamed to onReceiveVideoAd for the public interface.
	 */
	@Override
	public final void onVideoReceived() {
		if (video.mVideoListener != null) {
			video.mVideoListener.onReceiveVideoAd();
		}
	}

}
