package com.brinotia.listen.natives.adapters;

import android.view.ViewGroup;

/**
 * What an ad handed to the host reports back to its adapter (ListenNativeAdInfo.attachAdView and
 * clickAd).
 */
public interface ListenNativeAdapterListener {
	/** The host shows the ad in this view. */
	void onAttachAdView(ViewGroup group);

	/** The host's user clicked the ad. */
	void onClickAd();
}
