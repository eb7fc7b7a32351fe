/*
 * Builds a JSON ad request from device, network, location and orientation data, signs it, posts
 * it, and turns the first returned ad into an Appcoach on the adapter. The entry point is run,
 * which calls buildRequestBody, adds timestamped signature headers, sends the POST and hands the
 * reply to parseResponse. On success it stores the result in adapter.appcoach and posts an
 * AppcoachDisplayRunnable to the config interface's handler. Empty content, a null parse or a null
 * handler each end in runNotifyResult(false). buildRequestBody also writes adapter.isHorizontal,
 * and the slot it requests depends on that value.
 */
package com.brinotia.listen.adp.adapters;

import android.os.Handler;
import android.text.TextUtils;

import com.brinotia.listen.controller.ListenNetWorkHelper;
import com.brinotia.listen.encryption.MD5;
import com.brinotia.listen.encryption.SHA1;
import com.brinotia.listen.model.obj.Appcoach;
import com.brinotia.listen.natives.util.ListenScreenCalc;
import com.brinotia.listen.util.GetUserInfo;
import com.brinotia.listen.util.ListenLog;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

final class AppcoachRequestTask implements Runnable {
	private AppcoachSInterstitalAdapter adapter;
	private String prodUrl;
	private String sandboxUrl;
	private String signKey;
	private String userAgent;
	private String siteId;

	public AppcoachRequestTask(AppcoachSInterstitalAdapter appcoachSInterstitalAdapter,String userAgent,String siteId,String signKey) {
		adapter = appcoachSInterstitalAdapter;
		prodUrl = "http://api.appcoachs.net/v1/showads";
		sandboxUrl = "http://api.sandbox.appcoachs.net/v1/showads";
		this.userAgent=userAgent;
		this.siteId=siteId;
		this.signKey=signKey;
		
	}

	/**
	 * Returns null for empty content or when ads.count is zero or less, and reads only the first
	 * element of the ad array. The Appcoach is created before parsing, so an exception caught
	 * below still returns that object with whatever fields were set before the throw.
	 */
	private Appcoach parseResponse(String content) {
		JSONObject jsonResponse;
		Appcoach mogoAppcoach=null;
		try {
			mogoAppcoach=new Appcoach();
			if (TextUtils.isEmpty(content)) {
				ListenLog.e("AdsMOGO SDK", "content is null");
				return null;
			}
			jsonResponse = new JSONObject(content);
			JSONObject ads=jsonResponse.getJSONObject("ads");
			if(ads.getInt("count")>0){
			JSONArray jArray=ads.getJSONArray("ad");
			 JSONObject jsonData = jArray.getJSONObject(0);
			 mogoAppcoach.setActionType(jsonData.getInt("actionType"));
			 mogoAppcoach.setImgeUrl(jsonData.getString("image_url"));
			 mogoAppcoach.setClickUrl(jsonData.getString("click_url"));
			 mogoAppcoach.setTrackUrl(jsonData.getString("tracking_url"));
			 mogoAppcoach.setHeight(jsonData.getInt("height"));
			 mogoAppcoach.setWidth(jsonData.getInt("width"));
			 mogoAppcoach.setDescription(jsonData.getString("description"));
			 mogoAppcoach.setName(jsonData.getString("name"));
			 mogoAppcoach.setPkgName(jsonData.getString("pkgName"));
			}else{
				ListenLog.e("AdsMOGO SDK", "");
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mogoAppcoach;

	}

	/**
	 * Produces {site, impression, device}. The three top-level puts come last, so an exception
	 * anywhere earlier is caught and the method returns "{}".
	 */
	private String buildRequestBody() {
		JSONObject json = new JSONObject();
		try {
			
	
			JSONObject device;
			

			String androidId = SHA1.SHA(GetUserInfo.getAndroidId(adapter.activity));
			String imei = SHA1.SHA(GetUserInfo
					.getImei(adapter.activity));
			String ip = GetUserInfo.getIpAddress();
			String lanValue=GetUserInfo.getLanguage();
			
			// The default is wifi. Network codes 3, 4 and 5 map to 2G, 3G and 4G, and any other
			// code keeps wifi. A non-numeric code makes parseInt throw, which abandons the whole
			// body.
			String networkType="wifi";
			
		
			   switch (Integer.parseInt(GetUserInfo
						.getNetworkType(adapter.activity))) {
				case 3:
					networkType="2G";
					break;
				case 4:
					networkType="3G";
						break;
				case 5:
					networkType="4G";
						break;
				}
		
			JSONObject site=new JSONObject().put("id", this.siteId);
			
			String location = adapter.configCenter.getLatitudeAndlongitude();
			adapter.isHorizontal = ListenScreenCalc.getScreenIsHorizontal(adapter.activity);
			int ot=adapter.isHorizontal?1:0;

			float lon = 0, lat = 0;
			// 获取经纬度
			if (!TextUtils.isEmpty(location)) {

				// Location is read as "lat,lng"; for example "39.9,116.4" gives lat 39.9 and lng
				// 116.4. An empty string or a value with a single part leaves both at 0, and a
				// non-numeric part throws.
				String[] str = location.split(",");
				if (str.length > 1) {
					lat = Float.parseFloat(str[0]);
					lon = Float.parseFloat(str[1]);
				}

			}
			if(TextUtils.isEmpty(ip)){
				ip="0.0.0.0";
			}
			// Landscape (ot 1) asks for slot 2 and portrait asks for slot 3, with one ad per
			// impression.
			int slotid=ot==1?2:3;
			JSONArray impression=new JSONArray().put(new JSONObject().put("ads", 1).put("slotid", slotid));
		
		     device=new JSONObject().put("android", new JSONObject().put("id",androidId).put("imei", imei)).put("ip",ip ).put("ua", this.userAgent)
		    .put("locale",lanValue).put("ctype",networkType).put("ot", ot).put("geo",new JSONObject().put("lat", lat).put("lng", lon)) ;
		    json.put("site", site);
		    json.put("impression", impression);
		    json.put("device", device);
			
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return json.toString();

	}
	@Override
	public final void run() {
		String requestBody = buildRequestBody();
		HashMap<String, String> headMap;
		// One timestamp feeds both the timestamp header and the signed string, so the two always
		// agree.
		long timestamp = System.currentTimeMillis();
		headMap = new HashMap<String, String>();
		headMap.put("Content-Type", "application/json;charset=UTF-8");
		headMap.put("X-Forwarded-For", "1.1.1.1,2.2.2.2");
		String url = this.prodUrl;
		// The ration's test flag switches the request to the sandbox endpoint.
		if (this.adapter.getRation().testmodel) {
			url = this.sandboxUrl;
		}
		// The signature is MD5 of signKey, then the exact body, then the timestamp. For example,
		// key "k", body "{}" and time 1000 sign "k{}1000", so the body sent must be the same
		// string that was signed.
		String signValue = this.signKey + requestBody + timestamp;
		headMap.put("X-AppcoachS-Site", this.siteId);
		headMap.put("X-AppcoachS-Timestamp", timestamp+"");
		headMap.put("X-Response-Format", "json");
		headMap.put("X-AppcoachS-Sign", MD5.MD5Encode(signValue));

		ListenNetWorkHelper netWorkHelper = new ListenNetWorkHelper(AppcoachSInterstitalAdapter.TIMEOUT_TIME);
		String content = netWorkHelper.getContentByPostType(url, requestBody, headMap);
		ListenLog.i("AdsMOGO SDK", "request content:" + content);
		if (!TextUtils.isEmpty(content)) {
			adapter.appcoach = parseResponse(content);
			if (adapter.appcoach == null) {
				adapter.runNotifyResult(false);
				return;
			}
			// When configInterface is null, no result is reported from this method.
			if (adapter.configInterface != null) {
				Handler handler = adapter.configInterface.getHandler();
				if (handler != null) {
					AppcoachDisplayRunnable runnable = new AppcoachDisplayRunnable(
							adapter, adapter.appcoach);
					// Display work runs on the handler's thread rather than on this request
					// thread.
					handler.post(runnable);
				} else {
					adapter.runNotifyResult(false);
				}
			}
		} else {
			adapter.runNotifyResult(false);
		}
	}
}
