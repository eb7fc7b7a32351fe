package com.brinotia.listen.util;

import android.content.Context;
import android.os.Build;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * SDK-wide state flags and the helpers that build the tracking call handed to an ad page.
 */
public class ListenUtil {

	public static boolean isRequestingLocation = false;
	public static boolean splashDelayEnabled = false;
	public static boolean hasRomConfig = false;
	/** Cleared by SplashTimerTask 1 s after a stored splash config was read. */
	public static boolean splashPending = true;
	public static boolean isAdwoSplashSD = false;
	public static String cpaServiceState = "0";
	public static String encodedId = "";
	public static String p35Value = "";
	public static String s2sExtraParam = "";

	/** Whether the page may report event 24 besides 25: it needs script evaluation (API 19+). */
	public static boolean supportsChannel24(Context context) {
		return context != null && Build.VERSION.SDK_INT >= 19;
	}

	/** Joins the map's values with commas (the nid|type list of the status slot). */
	public static String mapToString(HashMap<String, String> map) {
		StringBuilder sb = new StringBuilder();
		if (map != null) {
			for (String value : map.values()) {
				if (sb.length() > 0) {
					sb.append(",");
				}
				sb.append(value);
			}
		}
		return sb.toString();
	}

	/** The current time in milliseconds. */
	public static String getTrackingTime() {
		return String.valueOf(System.currentTimeMillis());
	}

	/** The id the SDK's requests track the device by (their uuid and utdid): the device id. */
	public static String getTrackingId() {
		return GetUserInfo.getDeviceID(CacheUtil.appContext);
	}

	/** The device id, read through the application context a config refresh left in CacheUtil. */
	public static String getDeviceId() {
		return GetUserInfo.getDeviceID(CacheUtil.appContext);
	}

	public static String getMacAddress() {
		return GetUserInfo.getIDByMAC(CacheUtil.appContext);
	}

	/**
	 * Builds the javascript: call that hands the ad page's tracking script its request, impression
	 * and click values (count templates from the interstitials, the time and tracking id from the
	 * custom banner, the device id and MAC address from the S2S banner), the ad's identity and its
	 * impression and click URLs.
	 */
	public static String buildHandshakeUrl(Context context, String codes, int tp, String req, String imp,
			String clk, String url, String status, String type, String nid, String appid, String country,
			JSONArray imps, JSONArray clks, String w, String h, String lpType) {
		JSONObject o = new JSONObject();
		try {
			o.put("codes", codes);
			o.put("tp", tp);
			o.put("req", req);
			o.put("imp", imp);
			o.put("clk", clk);
			o.put("url", url);
			o.put("status", status);
			o.put("type", type);
			o.put("nid", nid);
			o.put("appid", appid);
			o.put("country", country);
			o.put("imps", imps);
			o.put("clks", clks);
			o.put("w", w);
			o.put("h", h);
			o.put("lp", lpType);
			o.put("mac", GetUserInfo.getIDByMAC(context).replace(":", ""));
			o.put("imei", GetUserInfo.getImei(context));
			o.put("androidid", GetUserInfo.getAndroidId(context));
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "buildHandshakeUrl", e);
		}
		return "javascript:listenHandshake(" + o.toString() + ")";
	}
}
