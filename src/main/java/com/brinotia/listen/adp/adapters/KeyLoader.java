/*
 * Parses the ration key as JSON holding "appid" and "appsecret", stores them as appInfo {appId,
 * appsecret} and requests an ad. A missing field, empty value or malformed JSON reports a failed
 * ad result with no view instead.
 */
package com.brinotia.listen.adp.adapters;

import android.text.TextUtils;

import org.json.JSONObject;

import com.brinotia.listen.util.L;

final class KeyLoader implements Runnable{
	private AXdXuXuAdapter adapter;
	
	KeyLoader(AXdXuXuAdapter adapter){
		this.adapter = adapter;
	}
	public final void run() {
		try{
			JSONObject keyObj = new JSONObject(adapter.getRation().key);
			String appId = keyObj.getString("appid");
			String appsecret = keyObj.getString("appsecret");
			if (!TextUtils.isEmpty(appId)
					&& !TextUtils.isEmpty(appsecret)) {
				// appInfo[0] is later sent as "uuid" with downloads.
				adapter.appInfo = new String[] { appId,
						appsecret };
				adapter.requestAd();

			} else {
				L.e("AdsMOGO SDK", "get key err");
				adapter.notifyAdResult(false, null);
			}
			
		}catch(Exception e){
			L.e("AdsMOGO SDK", "get key err");
			adapter.notifyAdResult(false, null);
		}
		
	}
	
}
