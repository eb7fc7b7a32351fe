/*
 * Forwards each of the five interstitial controller callbacks to the method with the same name on
 * the AdInterstitial's current listener. It reads mItstListener at each call, so a listener set
 * after construction still receives events. Calls arriving while the field is null are discarded.
 */
package com.brinotia.listen.ycm.android.ads.api;

import com.brinotia.listen.ycm.android.ads.conListener.AdItstControllerListener;

final class InterstitialEventRelay implements AdItstControllerListener {

	/**
	 * Holds the wrapper, not its listener, because the listener may be set or replaced after this
	 * relay exists.
	 */
	private AdInterstitial interstitial;

	InterstitialEventRelay(AdInterstitial interstitial) {
		this.interstitial = interstitial;
	}

	@Override
	public final void onClickItst() {
		if (interstitial.mItstListener != null) {
			interstitial.mItstListener.onClickItst();
		}
	}

	@Override
	public final void onCloseItst() {
		if (interstitial.mItstListener != null) {
			interstitial.mItstListener.onCloseItst();
		}
	}

	@Override
	public final void onDisplayItst() {
		if (interstitial.mItstListener != null) {
			interstitial.mItstListener.onDisplayItst();
		}
	}

	@Override
	public final void onFailedToReceiveItstAd() {
		if (interstitial.mItstListener != null) {
			interstitial.mItstListener.onFailedToReceiveItstAd();
		}
	}

	@Override
	public final void onReceivedItstAd() {
		if (interstitial.mItstListener != null) {
			interstitial.mItstListener.onReceivedItstAd();
		}
	}

}
