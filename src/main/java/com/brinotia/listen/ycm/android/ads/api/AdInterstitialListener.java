package com.brinotia.listen.ycm.android.ads.api;

/**
 * 插屏广告监听事件接口，由{@link AdInterstitial#setAdInterstitialListener(AdInterstitialListener)}
 * 设置后即可接受事件。
 */
public interface AdInterstitialListener {
	/**
	 * 广告被点击
	 */
	abstract void onClickItst();

	/**
	 * 用户关闭广告
	 */
	abstract void onCloseItst();

	/**
	 * 广告被展示
	 */
	abstract void onDisplayItst();

	/**
	 * 广告请求失败，目前不区分失败原因
	 */
	abstract void onFailedToReceiveItstAd();

	/**
	 * 广告请求成功
	 */
	abstract void onReceivedItstAd();
}
