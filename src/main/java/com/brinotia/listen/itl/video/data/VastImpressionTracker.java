/*
 * Receives the outcome of the request sent to an inline ad's tracking URL, logging a debug line on
 * success or an error line on failure, with ad id and URL.
 */
package com.brinotia.listen.itl.video.data;

import com.brinotia.listen.util.L;

final class VastImpressionTracker implements VideoFetchListener {
	private String trackingUrl;
	private String adId;

	VastImpressionTracker(VideoDataSource dataSource, String adId,
			String trackingUrl) {
		this.adId = adId;
		this.trackingUrl = trackingUrl;
	}

	
	@Override
	public void onSuccess() {
		L.d("AdsMOGO SDK", "发送vast/ad/inline/" + adId + "监播成功,监播地址:"	+ trackingUrl);	
	}

	@Override
	public void onFailure() {
		L.e("AdsMOGO SDK", "发送vast/ad/inline/" + adId + "监播失败,监播地址:"	+ trackingUrl);	
	}

}
