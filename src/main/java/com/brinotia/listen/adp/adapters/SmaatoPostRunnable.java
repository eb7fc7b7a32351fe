/*
 * Takes the handler from the first adapter's config interface and posts a SmaatoLoadRunnable with
 * the HTML to it; with no handler, the HTML is dropped and no result is reported.
 */
package com.brinotia.listen.adp.adapters;

import android.os.Handler;

final class SmaatoPostRunnable implements Runnable {
	private SXmXaXaXtXoAdapter adapter;
	private String html;

	private SXmXaXaXtXoAdapter smaatoAdapter;

	public SmaatoPostRunnable(SXmXaXaXtXoAdapter smaatoAdapter,
			SXmXaXaXtXoAdapter adapter, String html) {
		this.smaatoAdapter = smaatoAdapter;
		this.adapter = adapter;
		this.html = html;
	}

	@Override
	public void run() {
		Handler handler = smaatoAdapter.configInterface.getHandler();
		if (handler != null) {
			handler.post(new SmaatoLoadRunnable(smaatoAdapter, adapter, html));
		}

	}
}
