/*
 * When run, passes the stored HTML to the adapter's loadAd; SmaatoInterstitialPostRunnable creates
 * it and posts it to a handler.
 */
package com.brinotia.listen.adp.adapters;

final class SmaatoInterstitialLoadRunnable implements Runnable {
	private SXmXaXaXtXoInterstitialAdapter adapter;
	private String html;

	public SmaatoInterstitialLoadRunnable(SXmXaXaXtXoInterstitialAdapter smaatoAdapter,
			SXmXaXaXtXoInterstitialAdapter adapter, String html) {
		this.adapter = adapter;
		this.html = html;
	}

	@Override
	public void run() {
		adapter.loadAd(html);
	}
}
