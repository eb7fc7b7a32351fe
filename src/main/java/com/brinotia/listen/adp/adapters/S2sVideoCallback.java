/*
 * Receives the VAST processing result for an S2sVideoRequestTask. On error it logs the error
 * code's message and reports failure; on success it stores the video data source on the task's
 * adapter and reports success.
 */
package com.brinotia.listen.adp.adapters;

import com.brinotia.listen.itl.video.data.VastError;
import com.brinotia.listen.itl.video.vast.VastProcessorListener;
import com.brinotia.listen.itl.video.data.VideoDataSource;

final class S2sVideoCallback implements VastProcessorListener {
	private S2sVideoRequestTask requestTask;

	S2sVideoCallback(S2sVideoRequestTask requestTask) {
		this.requestTask = requestTask;
	}

	@Override
	public final void onError(VastError error) {
		com.brinotia.listen.util.ListenLog.e("AdsMOGO SDK",error.getErrorCode().getMessage());
		requestTask.adapter.sendInterstitialRequestResult(false);
	}

	@Override
	public final void onLoaded(VideoDataSource source) {
		requestTask.adapter.videoSource = source;
		requestTask.adapter.sendInterstitialRequestResult(true);
	}

}
