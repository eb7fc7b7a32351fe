package com.brinotia.listen.natives.model;

/**
 * [SDK内部接口] 接入广告平台信息
 * 
 */
public class PlatformInfo {
	/**
	 * 原生广告第三方广告平台类型
	 */
public int  nativePlatformType = 0;
/**
 * 原生广告第三方sdk的广告适配器类名
 */
public String  nativeSdkAdapterClass = "";
/**
 * 原生广告第三方网络请求接口的广告适配器类名
 */
public String  nativeApiAdapterClass= "";
}
