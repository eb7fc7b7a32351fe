package com.brinotia.listen.adp.adapters;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.brinotia.listen.controller.ListenNetWorkHelper;
import com.brinotia.listen.util.GetUserInfo;
import com.brinotia.listen.util.ListenLog;
import com.brinotia.listen.util.ListenScreenCalc;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Requests the interstitial from the dispatch URL (as BeiJingMobileRequestTask does for the
 * banner, at 480x700), parses it into adData and posts the ad HTML to the adapter.
 */
final class ShowPageTask implements Runnable {
	private BeiJingMobileInterstitialApiAdapter adapter;

	ShowPageTask(BeiJingMobileInterstitialApiAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void run() {
		try {
			Activity activity = adapter.configInterface.getActivityReference().get();
			String appId = adapter.getRation().key;
			String packageName = GetUserInfo.getPackageName(activity);
			String imei = GetUserInfo.getImei(activity);
			String providersName = GetUserInfo.getProvidersName(activity);
			String operator = providersName.equals("中国移动") ? "1" : providersName.equals("中国联通") ? "2"
					: providersName.equals("中国电信") ? "3" : "4";
			String ip = GetUserInfo.getIpAddress();
			String osVersion = Build.VERSION.RELEASE;
			String timestamp = "" + System.currentTimeMillis();
			String density = "" + ListenScreenCalc.getDensity(activity);
			String pw = "";
			String ph = "";
			int[] sizes = ListenScreenCalc.getWidthAndHeight(activity);
			if (sizes.length > 1) {
				pw = "" + sizes[0];
				ph = "" + sizes[1];
			}
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("key", "mogo");
			map.put("plat", "3");
			map.put("appid", appId);
			map.put("packagename", packageName);
			map.put("uuid", imei);
			map.put("client", "1");
			map.put("operator", operator);
			map.put("adspacetype", "1");
			map.put("ip", ip);
			map.put("os_version", osVersion);
			map.put("aw", "480");
			map.put("ah", "700");
			map.put("timestamp", timestamp);
			map.put("density", density);
			map.put("pw", pw);
			map.put("ph", ph);
			String sign = BeiJingMobileInterstitialApiAdapter.md5Sign(map, "mogo");
			String url = String.format(adapter.dispatchUrlFormat, "mogo", "3", appId, packageName, imei, "1",
					operator, "1", ip, osVersion, "480", "700", timestamp, sign, density, pw, ph);
			String content = new ListenNetWorkHelper(BeiJingMobileInterstitialApiAdapter.TIMEOUT_TIME)
					.getContentByGetType(url);
			if (TextUtils.isEmpty(content) || !"100".equals(new JSONObject(content).getString("status"))) {
				ListenLog.e("AdsMOGO SDK", "BeiJingMobile interstitial no ad");
				adapter.sendInterstitialRequestResult(false);
				return;
			}
			adapter.adData = BeiJingMobileInterstitialApiAdapter.parseAdResponse(content);
			String hooks = " onerror=\"window.javaScriptInterface.adsmogoImageOnError();\" onload=\"window.javaScriptInterface.adsmogoImageOnload();\"";
			String html = "<meta http-equiv='Content-Type' content='text/html; charset=UTF-8' /><style type='text/css'>*{padding:0px;margin:0px;} a:link{text-decoration:none;}</style>";
			switch (adapter.adData == null ? 0 : adapter.adData.getAd_type()) {
			case 1:
			case 4:
				html += String.format("<a href='%s'><img%s width='100%%' height='100%%' src='%s'></img></a>",
						TextUtils.htmlEncode("" + adapter.adData.getUrl()), hooks,
						TextUtils.htmlEncode("" + adapter.adData.getImg()));
				break;
			case 2:
				html += String.format("<div style='width:100%%;height:100%%;background-color:%s'><a href='%s'><img%s style='width:44px;height:44px;float:left' src='%s'></img><p>%s</p></a></div>",
						TextUtils.htmlEncode("#" + adapter.adData.getBackgroundcolor()),
						TextUtils.htmlEncode("" + adapter.adData.getUrl()), hooks,
						TextUtils.htmlEncode("" + adapter.adData.getIconurl()),
						TextUtils.htmlEncode("" + adapter.adData.getAdtext()));
				break;
			case 3:
				html = adapter.adData.getBody();
				break;
			default:
				adapter.sendInterstitialRequestResult(false);
				return;
			}
			Handler handler = adapter.configInterface.getHandler();
			if (handler == null) {
				adapter.sendInterstitialRequestResult(false);
				return;
			}
			handler.post(new RefreshRunnable(adapter, html));
		} catch (Exception e) {
			ListenLog.e("AdsMOGO SDK", "BeiJingMobile interstitial request error : " + e);
			adapter.sendInterstitialRequestResult(false);
		}
	}
}
