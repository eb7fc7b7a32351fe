/*
 * Background thread that loads beacon URLs one by one through AXdXwXoApiAdapter.loadUrl, skipping
 * null or empty entries.
 */
package com.brinotia.listen.adp.adapters;

import android.text.TextUtils;

final class BeaconReportThread extends Thread {
	private AXdXwXoApiAdapter adapter;
	private int count;
	private String[] urls;

	BeaconReportThread(AXdXwXoApiAdapter adapter, int count, String[] urls) {
		this.adapter = adapter;
		this.count = count;
		this.urls = urls;

	}

	@Override
	public final void run() {
		// count must not exceed urls.length, or indexing throws.
		for (int i = 0; i < count; i++) {
			if (!TextUtils.isEmpty(urls[i])) {
				AXdXwXoApiAdapter.loadUrl(urls[i]);
			}
		}
	}
}
