package com.brinotia.listen.ycm.android.ads.api;

/**
 * 横幅广告监听事件接口，由{@link AdView#setAdBannerListener(AdBannerListener)}设置后即可接受事件。
 */
public interface AdBannerListener {
	/**
	 * 此方法已废弃
	 */
	@Deprecated
	abstract void onClickBanner(AdView adView);

	/**
	 * 横幅广告请求失败，目前不区分失败原因
	 */
	abstract void onFailedToReceiveAd(AdView adView);

	/**
	 * 横幅广告请求成功，开始展示
	 */
	abstract void onReceiveAd(AdView adView);

}
