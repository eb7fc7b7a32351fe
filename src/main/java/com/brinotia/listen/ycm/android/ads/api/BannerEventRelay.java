/*
 * Sends the banner controller's three callbacks to the AdView's current AdBannerListener, passing
 * the view as the argument and doing nothing while no listener is set.
 */
package com.brinotia.listen.ycm.android.ads.api;

import com.brinotia.listen.ycm.android.ads.conListener.AdBannerControllerListener;

final class BannerEventRelay implements AdBannerControllerListener {

	/**
	 * Only the listener field is read from the view, on each call, so a listener swapped later
	 * takes effect.
	 */
	private AdView view;

	BannerEventRelay(AdView view) {
		this.view = view;
	}

	@Override
	public final void onBannerFailedToReceiveAd() {
		if (view.mBannerListener != null) {
			view.mBannerListener.onFailedToReceiveAd(view);
		}
	}

	@Override
	public final void onBannerReceived() {
		if (view.mBannerListener != null) {
			view.mBannerListener.onReceiveAd(view);
		}
	}

	@Override
	@Deprecated
	public final void onClickBanner() {
		if (view.mBannerListener != null) {
			view.mBannerListener.onClickBanner(view);
		}
	}

}
