package com.brinotia.listen.ycm.android.ads.api;

/**
 * 视频广告监听事件接口，由{@link AdVideo#setAdVideoListener(AdVideoListener)}设置后即可接受事件。
 */
public interface AdVideoListener {
	/**
	 * 点击了广告
	 */
	abstract void onClickVideo();

	/**
	 * 视频广告播放失败时
	 */
	abstract void onFailedToPlayVideoAd();

	/**
	 * 请求失败，目前不区分失败原因
	 */
	abstract void onFailedToReceiveVideoAd();

	/**
	 * 视频播放结束时
	 */
	abstract void onFinishVideo();

	/**
	 * 视频开始播放时
	 */
	abstract void onPlayVideoAd();

	/**
	 * 请求成功
	 */
	abstract void onReceiveVideoAd();
}
