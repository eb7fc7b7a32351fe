/*
 * Info dialog callbacks for an S2S video ad. A dismiss sends the interstitial click count and
 * accept does nothing. Cancel tags the ration with "1" and counts a click through the interstitial
 * core when one was given, logging any exception.
 */
package com.brinotia.listen.adp.adapters;

import com.brinotia.listen.ads.InfoDialogCallbacks;
import com.brinotia.listen.itl.ListenInterstitialCore;

final class S2sVideoListener implements InfoDialogCallbacks {
	private ListenS2sVideoAdapter adapter;
	private ListenInterstitialCore core;

	S2sVideoListener(ListenS2sVideoAdapter adapter,
			ListenInterstitialCore listenInterstitialCore) {
		this.adapter = adapter;
		this.core = listenInterstitialCore;
	}

	@Override
	public final void onDismissed() {
		adapter.sendInterstitialClickCount();
	}

	@Override
	public final void onAccepted() {

	}

	@Override
	public final void onCancelled() {
		try {
			if (core != null) {
				adapter.getRation().tag = "1";
				core.countClick(adapter.getRation());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
