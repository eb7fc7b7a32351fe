/*
 * Video playback callback for ListenS2sVideoAdapter. Each way play can end, whether completed,
 * closed early or failed, reports an impression and then calls sendInterstitialCloseed(false).
 * Only completion also sends the reward from adData, between those two calls. A start is only
 * logged.
 */
package com.brinotia.listen.adp.adapters;

import com.brinotia.listen.itl.video.VideoPlayListener;
import com.brinotia.listen.util.ListenLog;

final class S2sVideoPlayListener implements VideoPlayListener {

	private ListenS2sVideoAdapter adapter;
	S2sVideoPlayListener(ListenS2sVideoAdapter a){
		adapter = a;
	}
	@Override
	public void onPlayStarted() {
		ListenLog.d("AdsMOGO SDK", "自动优化 视频开始播放!");
	}

	@Override
	public void onPlayCompleted(String Reason) {
		ListenLog.d("AdsMOGO SDK", "自动优化 视频播放完成!");
		adapter.reportImpression("", Reason);
		adapter.sendVideoReward(adapter.adData
				.getReward());
		adapter.sendInterstitialCloseed(false);
	}

	@Override
	public void onPlayClosed(String Reason, String action) {
		ListenLog.d("AdsMOGO SDK", "自动优化 视频中途关闭!");
		// On an early close, the reason and action fill both impression fields, whereas the other
		// paths pass an empty first value.
		adapter.reportImpression(Reason, action);
		adapter.sendInterstitialCloseed(false);
	}

	@Override
	public void onPlayError(String Reason) {
		ListenLog.d("AdsMOGO SDK", "自动优化 视频播放错误");
		adapter.reportImpression("", Reason);
		adapter.sendInterstitialCloseed(false);
	}
	
	

}
