/*
 * When run, shows the adapter's splash ad if there is one and otherwise logs an error, so the call
 * can be deferred to a handler.
 */
package com.brinotia.listen.adp.adapters;

import com.brinotia.listen.util.L;

final class ShowSplashRunnable implements Runnable {
	private PublicCustomAdapter adapter;
	
	
	public ShowSplashRunnable(PublicCustomAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void run() {
		if (adapter.splashAd != null) {
			adapter.splashAd.showSplash();
		} else {
			L.e("AdsMOGO SDK", "SplashShow is null");
		}
	}

}
