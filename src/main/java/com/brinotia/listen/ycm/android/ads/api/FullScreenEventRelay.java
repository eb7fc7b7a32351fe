/*
 * Maps each AdFsControllerListener callback to the matching AdFsListener method on the
 * AdFullScreen's current listener. Each call is dropped while none is set. Most names match one to
 * one. The failure and receive callbacks are renamed on the way: onFsFailedToReceiveAd becomes
 * onFailedToReceiveFullScreenAd, and onFsReceived becomes onReceiveFullScreenAd.
 */
package com.brinotia.listen.ycm.android.ads.api;

import com.brinotia.listen.ycm.android.ads.conListener.AdFsControllerListener;

final class FullScreenEventRelay implements AdFsControllerListener {

	/**
	 * The listener is looked up on each event rather than cached, so replacing it with
	 * setAdFsListener takes effect immediately.
	 */
	private AdFullScreen screen;

	FullScreenEventRelay(AdFullScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void onClickFullScreenAd() {
		if (screen.mFsListener != null) {
			screen.mFsListener.onClickFullScreenAd();
		}
	}

	@Override
	public final void onDisplayFullScreenAd() {
		if (screen.mFsListener != null) {
			screen.mFsListener.onDisplayFullScreenAd();
		}
	}

	@Override
	public final void onEndFullScreenLandpage() {
		if (screen.mFsListener != null) {
			screen.mFsListener.onEndFullScreenLandpage();
		}
	}

	@Override
	public final void onFinishFullScreenAd() {
		if (screen.mFsListener != null) {
			screen.mFsListener.onFinishFullScreenAd();
		}
	}

	/**
	 * The controller-side name differs from the public one; keep this mapping if either interface
	 * is renamed.
	 */
	@Override
	public final void onFsFailedToReceiveAd() {
		if (screen.mFsListener != null) {
			screen.mFsListener.onFailedToReceiveFullScreenAd();
		}
	}

	/**
	 * Renamed here to onReceiveFullScreenAd for the public listener.
	 */
	@Override
	public final void onFsReceived() {
		if (screen.mFsListener != null) {
			screen.mFsListener.onReceiveFullScreenAd();
		}
	}

	@Override
	public final void onStartFullScreenLandPage() {
		if (screen.mFsListener != null) {
			screen.mFsListener.onStartFullScreenLandPage();
		}
	}
}
