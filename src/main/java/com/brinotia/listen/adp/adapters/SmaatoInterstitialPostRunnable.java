/*
 * Second step of the interstitial load: it takes the handler from the first adapter's config
 * interface and posts a SmaatoInterstitialLoadRunnable carrying the HTML, so loadAd runs on that
 * handler. With no handler, nothing is posted and no result is reported.
 */
package com.brinotia.listen.adp.adapters;

import android.os.Handler;

final class SmaatoInterstitialPostRunnable implements Runnable {
	private SXmXaXaXtXoInterstitialAdapter adapter;
	private String html;

	private SXmXaXaXtXoInterstitialAdapter smaatoAdapter;

	public SmaatoInterstitialPostRunnable(SXmXaXaXtXoInterstitialAdapter smaatoAdapter,
			SXmXaXaXtXoInterstitialAdapter adapter, String html) {
		this.smaatoAdapter = smaatoAdapter;
		this.adapter = adapter;
		this.html = html;
	}

	@Override
	public void run() {
		Handler handler = smaatoAdapter.configInterface.getHandler();
		if (handler != null) {
			handler.post(new SmaatoInterstitialLoadRunnable(smaatoAdapter,
					adapter, html));
		}

	}
}
