/*
 * Defines integer event codes for ad display and interaction, grouped by ad kind. Banner actions
 * use 33 to 43, with area clicks at 97 to 100; audio uses 49 to 51; the itst set uses 65 to 74;
 * the focus image uses 81 and 82; download uses 12; video and fs events sit in the 200s; sharing
 * outcomes use 240 to 258; and landing-page actions use 259 to 268. The class holds only public
 * static final ints, so Java inlines their values into any code compiled against it, and changing
 * a number needs that code recompiled.
 */
package com.brinotia.listen.ycm.android.ads.util;

public class AdTrackUtil {
	
	/**
	 * Banner codes run in declaration order from 33. The first seven, show through createCalendar,
	 * sit exactly 32 below their itst counterparts, for example call at 35 and 67.
	 */
	public static final int event_banner_show = 33;
	public static final int event_banner_openLandingPage = 34; // 点击后打开相关页面
	public static final int event_banner_call = 35;
	public static final int event_banner_mail = 36;
	public static final int event_banner_sms = 37;
	public static final int event_banner_openVideo = 38;
	public static final int event_banner_createCalendar = 39;
	/**
	 * Resize and expand have no itst counterpart, which breaks the offset for the rest: banner
	 * storePicture is 42 while itst storePicture is 73.
	 */
	public static final int event_banner_resize = 40;
	public static final int event_banner_expand = 41;
	public static final int event_banner_storePicture = 42;
	public static final int event_banner_share = 43;
	
	/**
	 * The four area-click codes form their own block starting at 97, apart from the other banner
	 * codes.
	 */
	public static final int event_banner_inAreaClick = 97; // 区域被点击
	public static final int event_banner_outAreaClick = 98; // 区域外点击
	public static final int event_banner_areaClickConfirm = 99; // 区域点击确认
	public static final int event_banner_areaClickCancle = 100; // 区域点击取消
	
	public static final int event_audio_show = 65;
	/**
	 * The numeric order is start 49, close 50, end 51, which is not the order the constants are
	 * declared in.
	 */
	public static final int event_audio_start = 49;
	public static final int event_audio_end = 51;
	public static final int event_audio_close = 50;
	
	public static final int event_itst_show = 65;
	public static final int event_itst_openLandingPage = 66;
	public static final int event_itst_call = 67;
	public static final int event_itst_mail = 68;
	public static final int event_itst_sms = 69;
	public static final int event_itst_openVideo = 70;
	public static final int event_itst_createCalendar = 71;
	/**
	 * Close sits at 72, where banner resize would land if the 32 offset continued.
	 */
	public static final int event_itst_close = 72;
	public static final int event_itst_storePicture = 73;
	public static final int event_itst_share = 74;

	/**
	 * 视频开始播放 
	 */
	public static final int event_video_start = 217; 

	/**
	 * 视频结束播放
	 */
	public static final int event_video_end = 208;
	
	/**
	 * 前贴视频引导图被点击，但打开链接的动作还没执行 
	 */
	public static final int event_video_openLandingPage = 206;
	
	/**
	 * 视频播放结束后点击关闭或缓冲期间点击跳过直接播放正片 
	 */
	public static final int event_video_close = 209;
	
	/**
	 * 焦点图出现 
	 */
	public static final int event_foucus_show = 81;
	
	/**
	 * 焦点图被点击，但打开链接的动作还没执行 
	 */
	public static final int event_focusImg_openLandingPage = 82; 
	
	/**
	 * 开屏出现 
	 */
	public static final int event_fs_show = 216;
	
	/**
	 * 开屏过程中点击 
	 */
	public static final int event_fs_openLandingPage = 214;
	
	/**
	 * 开屏被点击关闭 
	 */
	public static final int event_fs_close = 211;
	
	/**
	 * 开屏结束 
	 */
	public static final int event_fs_end = 212;
	
	/**
	 * 下载完成 
	 */
	public static final int event_download_completed = 12;
	
	//分享
	/**
	 * 开始分享微信朋友 
	 */
	public static final int event_share_wechat_start = 240;
	
	/**
	 * 分享微信朋友成功 
	 */
	public static final int event_share_wechat_success = 241; 
	
	/**
	 * 分享微信朋友失败 
	 */
	public static final int event_share_wechat_fail = 242;
	
	/**
	 * 开始分享微信朋友圈 
	 */
	public static final int event_share_wechatgroup_start = 243;
	
	/**
	 * 分享微信朋友圈成功 
	 */
	public static final int event_share_wechatgroup_success = 244;
	
	/**
	 * 分享微信朋友圈失败 
	 */
	public static final int event_share_wechatgroup_fail = 245;
	
	/**
	 * 开始分享QQ朋友 
	 */
	public static final int event_share_qqfriend_start = 246;
	
	/**
	 * 分享QQ朋友成功 
	 */
	public static final int event_share_qqfriend_success = 247;
	
	/**
	 * 分享QQ朋友失败 
	 */
	public static final int event_share_qqfriend_fail = 248;
	
	/**
	 * 开始分享QQ空间 
	 */
	public static final int event_share_qqzone_start = 249;
	
	/**
	 * 分享QQ空间成功 
	 */
	public static final int event_share_qqzone_success = 250;
	
	/**
	 * 分享QQ空间失败 
	 */
	public static final int event_share_qqzone_fail = 251;
	
	/**
	 * 关注微信公众号 
	 */
	public static final int event_share_wechat_care_public = 252;
	
	/**
	 * 开始关注新浪微博 
	 */
	public static final int event_share_sinaweibo_care_start = 253;
	
	/**
	 * 关注新浪微博成功 
	 */
	public static final int event_share_sinaweibo_care_success = 254;
	
	/**
	 * 关注新浪微博失败
	 */
	public static final int event_share_sinaweibo_care_fail = 255;
	
	/**
	 * 开始分享新浪微博 
	 */
	public static final int event_share_sinaweibo_start = 256;
	
	/**
	 * 分享新浪微博成功 
	 */
	public static final int event_share_sinaweibo_success = 257;
	
	/**
	 * 分享新浪微博失败 
	 */
	public static final int event_share_sinaweibo_fail = 258;
	//end 分享
	
	/**
	 * 浏览器打开 
	 */
	public static final int event_browser_open = 259; 
	
	/**
	 * 短信 
	 */
	public static final int event_message= 260; 
	
	/**
	 * 邮箱 
	 */
	public static final int event_mail = 261; 
	
	/**
	 * 应用商店 
	 */
	public static final int event_passbook = 262; 
	
	/**
	 * 跳转后关闭 
	 */
	public static final int event_landpage_close = 263; 
	
	/**
	 * 跳转后全屏 
	 */
	public static final int event_landpage_expand = 264; 
	
	/**
	 * 跳转后缩放 
	 */
	public static final int event_landpage_unexpand = 265;
	
	/**
	 * 往前 
	 */
	public static final int event_landpage_forward = 266;
	
	/**
	 * 往后
	 */
	public static final int event_landpage_back = 267; 
	
	/**
	 * 跳转后，使用落地页分享
	 */
	public static final int event_landpage_share = 268; 
}
