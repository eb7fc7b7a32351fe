/*
 * Fires when a shown interstitial's close timer expires: it cancels that timer and then reports
 * the ad as closed, as if the platform had done so itself.
 */
package com.brinotia.listen.adapter2;

import com.brinotia.listen.util.L;

import java.util.TimerTask;

/**
 * 该task，是代表一个平台插屏广告的关闭计时器，当调用该计时器，则标志着平台插屏广告关闭
 */
final class CloseTimeoutTask extends TimerTask {

	private ListenInterstitialCustomEventPlatformAdapter adapter;

	CloseTimeoutTask(ListenInterstitialCustomEventPlatformAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void run() {
		L
				.d("AdsMOGO SDK",
						"ListenInterstitialCustomEventPlatform colseedTimeOut");
		adapter.cancelCloseTimer();
        adapter.sendInterstitialCloseed(false);
	}

}
