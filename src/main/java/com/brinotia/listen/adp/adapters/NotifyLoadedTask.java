/*
 * Reports a successful request to the adapter together with its current webView, when posted as a
 * Runnable.
 */
package com.brinotia.listen.adp.adapters;

final class NotifyLoadedTask implements Runnable {
	private AdsameApiAdapter adapter;

	NotifyLoadedTask(AdsameApiAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void run() {
		adapter.notifyRequestResult(true, adapter.webView);
	}

}
