/*
 * Video load callback: a failure reports an impression with empty values and then closes the
 * interstitial with false, while a successful load is only logged.
 */
package com.brinotia.listen.adp.adapters;

import com.brinotia.listen.itl.video.VideoLoadListener;
import com.brinotia.listen.util.ListenLog;

final class S2sVideoLoadListener implements VideoLoadListener {

	private ListenS2sVideoAdapter adapter;
	S2sVideoLoadListener(ListenS2sVideoAdapter a){
		adapter = a;
	}
	@Override
	public void onLoadFailed() {
		ListenLog.d("AdsMOGO SDK", "自动优化 视频请求失败!");
		adapter.reportImpression("", "");
		adapter.sendInterstitialCloseed(false);
	}

	@Override
	public void onLoaded(String Reason) {
		ListenLog.d("AdsMOGO SDK", "自动优化 视频加载成功："+Reason);
	}

}
