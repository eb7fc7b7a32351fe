/*
 * Requests an interstitial ad. It builds the request data from the ad id and type, posts it as a
 * form field, parses the JSON reply into the adapter's adData and view size, then posts a
 * RenrenDisplayTask to the adapter's handler. Each failure before that post reports a failed
 * request, except a JSON parse error, which only prints the stack trace.
 */
package com.brinotia.listen.adp.adapters;

import android.os.Handler;

import com.brinotia.listen.util.L;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

final class RenrenRequestRunnable implements Runnable {
	private RenrenInterstitialApiAdapter adapter;
	private String adId, adType;
	
	
	public RenrenRequestRunnable(RenrenInterstitialApiAdapter adapter,
			String adId, String adType) {
		this.adapter = adapter;
		this.adId = adId;
		this.adType = adType;
	}

	/**
	 * Returns true only when result is 1 and data, view_width and view_height are all present; a
	 * missing key throws JSONException and returns false. Example:
	 * {"result":1,"data":"x","view_width":320,"view_height":480} sets sizeWidth to 320 and
	 * sizeHeight to 480.
	 */
	private boolean parseAdJson(String content) {
		boolean result = true;
		if (content == null) {
			L.e("AdsMOGO SDK", "renren API parseAdJson json is null");
			result = false;
		} else {
			try {
				JSONObject json = new JSONObject(content);
				if (json.getInt("result") == 1) {
					adapter.adData = json.getString("data");
					adapter.sizeWidth = json.getInt("view_width");
					adapter.sizeHeight = json.getInt("view_height");
				} else {
					L.i("AdsMOGO SDK", "renren API ad is 0");
					adapter.sendInterstitialRequestResult(false);
					result = false;
				}
			} catch (JSONException ex) {
				ex.printStackTrace();
				result = false;
			}
		}
		return result;
	}
	
	@Override
	public void run() {
		L.i("AdsMOGO SDK", "renren API request Ad");
		String data = adapter.getRequestParams(adId, adType);
		L.d("AdsMOGO SDK", "data:" + data);

		if (data == null) {
			L.e("AdsMOGO SDK", "renren API params data is null");
			adapter.sendInterstitialRequestResult(false);
		} else {
			List<NameValuePair> parms = new ArrayList<NameValuePair>();
			parms.add(new BasicNameValuePair("data", data));
			parms.add(new BasicNameValuePair("", ""));
			String content = adapter.postRequest(
					"http://mob.jebe.renren.com/prime/getFull", parms);
			L.d("AdsMOGO SDK", "content:" + content);
			if (content == null) {
				adapter.sendInterstitialRequestResult(false);
			} else {
				if (parseAdJson(content)) {
					Handler handler = adapter.configInterface.getHandler();
					if (handler != null) {
						handler.post(new RenrenDisplayTask(adapter, adapter.adData));
					} else {
						adapter.sendInterstitialRequestResult(false);
					}
				}
			}
		}
	}
}
