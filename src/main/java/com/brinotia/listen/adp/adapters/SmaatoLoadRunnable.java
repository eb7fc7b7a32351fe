/*
 * When run, passes the stored HTML to the adapter's loadAd; SmaatoPostRunnable posts it to the
 * config interface's handler.
 */
package com.brinotia.listen.adp.adapters;

final class SmaatoLoadRunnable implements Runnable {
	private SXmXaXaXtXoAdapter adapter;
	private String html;

	public SmaatoLoadRunnable(SXmXaXaXtXoAdapter smaatoAdapter,
			SXmXaXaXtXoAdapter adapter, String html) {
		this.adapter = adapter;
		this.html = html;
	}

	@Override
	public void run() {
		adapter.loadAd(html);
	}
}
