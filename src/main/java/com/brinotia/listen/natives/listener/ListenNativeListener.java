package com.brinotia.listen.natives.listener;

import com.brinotia.listen.natives.ListenNativeAdInfo;
import com.brinotia.listen.adapter2.ListenCustomEventPlatformEnum;
import com.brinotia.listen.natives.adapters.ListenNativeCustomEventPlatformAdapter;

import java.util.List;

/**
 * [SDK内部接口、外部请勿使用] 原生易接第三方平台请求接口
 */
public interface ListenNativeListener {
	/** Notifies the listener that ad request success. */
	public void onRequestNativeAdSuccess(List<ListenNativeAdInfo> adinfos);

	/** Notifies the listener that ad request failed. */
	public void onRequestNativeAdFail(int failedType);

	/** [SDK内部接口、外部请勿使用]【获取第三方平台适配器】 */
	public Class<? extends ListenNativeCustomEventPlatformAdapter> getCustomEvemtPlatformAdapterClass(
			ListenCustomEventPlatformEnum enum1);
}
