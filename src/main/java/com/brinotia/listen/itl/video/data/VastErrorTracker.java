/*
 * Listens for the result of the request that reports a VAST error to its error URL and logs
 * success or failure together with that URL.
 */
package com.brinotia.listen.itl.video.data;

import com.brinotia.listen.util.L;

final class VastErrorTracker implements VideoFetchListener {
	private String url;

	/**
	 * 发送vast/error监播的结果回调.
	 * 
	 * @param errorUrl
	 *            the error url
	 */
	VastErrorTracker(VastLoader loader,String errorUrl) {
		url = errorUrl;
	}

	@Override
	public void onSuccess() {
		L.d("AdsMOGO SDK", "发送vast/error监播成功,监播地址:" + url);
	}

	@Override
	public void onFailure() {
		L.e("AdsMOGO SDK", "发送vast/error监播失败,监播地址:" + url);
	}

}
