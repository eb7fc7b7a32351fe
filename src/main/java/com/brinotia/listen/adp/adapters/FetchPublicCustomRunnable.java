/*
 * Fetches the custom ad for the current ration's nid and type and stores it in adapter.customAd.
 * It then shows the ad as HTML, or reports the failure.
 */
package com.brinotia.listen.adp.adapters;

import com.brinotia.listen.util.L;

/**
 * The Class FetchPublicCustomRunnable. 请求广告
 */
final class FetchPublicCustomRunnable implements Runnable {
	private PublicCustomAdapter adapter;

	private FetchPublicCustomRunnable(PublicCustomAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * The byte argument is not read; this constructor only gives the class a non-private way to be
	 * built.
	 */
	FetchPublicCustomRunnable(PublicCustomAdapter adapter, byte b) {
		this(adapter);
	}

	@Override
	public void run() {
		adapter.customAd = adapter.requestCustomAd(adapter.getRation().nid,
				adapter.getRation().type);

		if (adapter.customAd == null) {
			L.w("AdsMOGO SDK",
					"getPublicCustom fail publicCustom is null");
			// For ad type 32 a failed fetch clears the splash cache instead of notifying a result.
			if (adapter.configCenter.getAdType() == 32) {
				if (adapter.splashAd != null) {
					adapter.splashAd.clearCache();
				}
			} else {
				adapter.notifyAdResult(false, null);
			}
		} else {
			PublicCustomAdapter.showHtmlPublicAd(adapter);
		}
	}
}
