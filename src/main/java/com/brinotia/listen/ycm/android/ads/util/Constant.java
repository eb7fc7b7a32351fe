/*
 * Holds preference key strings, a helper for the current Unix time in seconds, and public static
 * mutable fields for share content and an access token.
 */
package com.brinotia.listen.ycm.android.ads.util;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class Constant {
	public static final String SP_NAME_ACCESSTOKEN = "spnameaccesstoken";

	public static final String SP_ACCESSTOKEN = "spnameaccesstoken";

	public static final String SP_TRACK_LEFT = "sptrackleft";
	// 分享记录于本地
	public static final String SP_SHARE_ITEM = "spshareitem";
	
	/**
	 * Integer division truncates the milliseconds, so 5999 ms gives 5.
	 */
	public static long GetUnixTime(){
		Date date = new Date();
		return date.getTime() / 1000; 
	}

	/**************** 分享内容 **********************/
	public static List<HashMap<String, Object>> snsMap = null;
	public static HashMap<String, Object> snsCustomContent = null;
	public static HashMap<String, Object> snsContent = null;

	public static String ACCESS_TOKEN = "";
}
