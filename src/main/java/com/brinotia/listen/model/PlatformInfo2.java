package com.brinotia.listen.model;

/**
 * Adapter class names of one platform type for banner, interstitial, video and splash
 * (filled by ListenUtilTool.getPlatformInfo). Type values: 0 SDK class only, 1 API class only,
 * 2 API then SDK, 3 custom event.
 */
public class PlatformInfo2 {
	public int bannerType;
	public String bannerApiClass = "";
	public String bannerSdkClass = "";
	public int interstitialType;
	public int interstitialFlag;
	public String interstitialApiClass = "";
	public String interstitialSdkClass = "";
	public int videoType;
	public int videoFlag;
	public String videoApiClass = "";
	public String videoSdkClass = "";
	public int splashType;
	public String splashApiClass = "";
	public String splashSdkClass = "";
}
