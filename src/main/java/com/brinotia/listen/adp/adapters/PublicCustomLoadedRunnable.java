/*
 * When run, reports a successful load to the adapter, passing its web view as the ad view.
 */
package com.brinotia.listen.adp.adapters;

final class PublicCustomLoadedRunnable implements Runnable {

	private PublicCustomAdapter adapter;

	PublicCustomLoadedRunnable(PublicCustomAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void run() {
		adapter.notifyAdResult(true, adapter.webView);
	}

}
