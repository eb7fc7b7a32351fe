/*
 * Three callbacks reporting an interstitial's automatic closing, its closing, and its end.
 */
package com.brinotia.listen.itl;

public interface ListenInterstitialCloseedListener {
	public void onInterstitialAutomaticClosingCloseed();

	public void onInterstitialCloseed();

	public void onInterstitialEnd();
}
