package com.brinotia.listen.ycm.android.ads.api;

/**
 * 全屏广告监听事件接口，由{@link AdFullScreen#setAdFsListener(AdFsListener)}设置后即可接受事件。
 */
public interface AdFsListener {
	/**
	 * 广告被点击
	 */
	abstract void onClickFullScreenAd();

	/**
	 * 广告被展示
	 */
	abstract void onDisplayFullScreenAd();

	/**
	 * 落地页广告被关闭
	 */
	abstract void onEndFullScreenLandpage();

	/**
	 * 用户关闭广告
	 */
	abstract void onFinishFullScreenAd();

	/**
	 * 广告请求失败，目前不区分失败原因
	 */
	abstract void onFailedToReceiveFullScreenAd();

	/**
	 * 广告请求成功
	 */
	abstract void onReceiveFullScreenAd();

	/**
	 * 落地页广告开始展示
	 */
	abstract void onStartFullScreenLandPage();
}
