/*
 * Callbacks an ad adapter reports through for show, click and request outcomes; each passes that
 * adapter's AdsCount so the receiver can record statistics for the request.
 */
package com.brinotia.listen.natives.controller;

import com.brinotia.listen.natives.ListenNativeAdInfo;
import com.brinotia.listen.natives.statistics.AdsCount;

import java.util.List;

public interface ListenNativeCoreListener {
	/** 显示成功 */
	void onShowSuccess(AdsCount adsCount);
	/** 显示失败 */
	void onShowFailure(AdsCount adsCount);
	/**点击广告 */
	void onClickAd(AdsCount adsCount);
	/** 请求成功 */
	void onRequestSuccess(List<ListenNativeAdInfo> adinfos,AdsCount adsCount);
	/**请求失败*/
	void onRequestFailure(AdsCount adsCount);
}
