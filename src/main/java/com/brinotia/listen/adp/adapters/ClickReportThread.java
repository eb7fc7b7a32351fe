/*
 * Sends one click report in a background thread. It fills the adapter's randomly picked click URL
 * template with the app id, ration type, ad cid, the touch point as "x,y" and four device
 * identifiers from GetUserInfo. It then sends the URL as a GET through ListenNetWorkHelper and
 * logs the status code.
 */
package com.brinotia.listen.adp.adapters;

import com.brinotia.listen.controller.ListenNetWorkHelper;
import com.brinotia.listen.util.GetUserInfo;
import com.brinotia.listen.util.L;

final class ClickReportThread extends Thread {
	private PublicCustomAdapter adapter;
	private int clickX, clickY;

	ClickReportThread(PublicCustomAdapter adapter, int clickX, int clickY) {
		this.adapter = adapter;
		this.clickX = clickX;
		this.clickY = clickY;
	}

	@Override
	public void run() {
		String imei = GetUserInfo.getImei(adapter.activity);
		String mac = GetUserInfo.getAndroidId(adapter.activity);
		String deviceId = GetUserInfo.getIDByMAC(adapter.activity)
				.replace(":", "");
		String macAddress = GetUserInfo.getDeviceID(adapter.activity);
		// Arguments must follow the template's placeholder order; a placeholder whose type does
		// not match its argument makes String.format throw.
		String s = String.format(
				PublicCustomAdapter.getRandomClickUrl(adapter),
				337,
				adapter.configCenter.getAppid(),
				adapter.getRation().type,
				adapter.customAd.cid,
				clickX + ","+ clickY,
				imei, mac, deviceId, macAddress);
		L.i("AdsMOGO SDK", "tow Click url:" + s
				+ ",StatusCode:" + (new ListenNetWorkHelper()).getStatusCodeByGetType(s));
	}
}
