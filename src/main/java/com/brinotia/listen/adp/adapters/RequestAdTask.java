/*
 * Fetches an AdSame ad off the UI thread. It fills adUrlFormat with slot id, ad size, Android id,
 * location, network and operator type and URL-encoded maker and model, GETs it, and lets
 * parseAdJson judge the reply. On success DisplayAdTask is posted to the config handler to build
 * the web view; otherwise, or with no handler, a failed result is reported.
 */
package com.brinotia.listen.adp.adapters;

import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.brinotia.listen.controller.ListenNetWorkHelper;
import com.brinotia.listen.util.GetUserInfo;
import com.brinotia.listen.util.L;

final class RequestAdTask implements Runnable {
	private AdsameApiAdapter adapter;
	private String slotId;

	public RequestAdTask(AdsameApiAdapter adapter, String url, String slotId) {
		this.adapter = adapter;
		this.slotId = slotId;
	}

	@Override
	public final void run() {
		L.i("AdsMOGO SDK",
				"AdSame API request Ad");
		String latitude = "0";
		String longitude = "0";

		String locationStr = adapter.configCenter
				.getLatitudeAndlongitude();
		if (!TextUtils.isEmpty(locationStr)) {
			// The stored string is read as "longitude,latitude": "116.4,39.9" gives latitude 39.9
			// and longitude 116.4, and a string without a comma leaves both at "0".
			String[] tmpLocStr = locationStr.split(",");
			if (tmpLocStr.length > 1) {
				latitude = tmpLocStr[1];
				longitude = tmpLocStr[0];
			}
		}

		// The argument order must match the placeholders in adUrlFormat; width and height are
		// truncated to int.
		final String adURL = String.format(adapter.adUrlFormat, slotId,
				(int) adapter.adWidth, (int) adapter.adHeight,
				GetUserInfo.getAndroidId(adapter.activity), latitude,
				longitude, AdsameApiAdapter.getNetworkType(adapter, adapter.activity),
				AdsameApiAdapter.getOperatorType(adapter, adapter.activity),
				AdsameApiAdapter.urlEncode(Build.MANUFACTURER), AdsameApiAdapter.urlEncode(Build.MODEL));
		L.i(
				"AdsMOGO SDK", "request url :" + adURL);

		ListenNetWorkHelper netWorkHelper = new ListenNetWorkHelper();

		String returnJson = netWorkHelper.getContentByGetType(adURL);
		boolean isSuccess = adapter.parseAdJson(returnJson);
		if (isSuccess) {
			Handler handler = adapter.configInterface.getHandler();
			if (handler != null)
				handler.post(new DisplayAdTask(adapter));
			else
				adapter.notifyRequestResult(false, adapter.webView);
		} else {
			adapter.notifyRequestResult(false, adapter.webView);
		}

	}

}
