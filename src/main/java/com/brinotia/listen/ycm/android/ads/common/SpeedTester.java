package com.brinotia.listen.ycm.android.ads.common;

import android.content.Context;

import com.brinotia.listen.ycm.android.ads.util.HttpUtil;
import com.brinotia.listen.ycm.android.ads.util.LogUtil;
import com.brinotia.listen.ycm.android.ads.util.Utils;

import java.io.InputStream;
import java.net.URLEncoder;

/**
 * Reports the time of the speed test download to AdManager.SERVER + "speed".
 */
public class SpeedTester {

	public static void sendSpeedTestReport(Context context, long speedMs, ConfigLoader.Config config) {
		InputStream is = null;
		try {
			is = HttpUtil.requestGet(AdManager.SERVER + "speed?ms=" + speedMs + "&pk="
					+ URLEncoder.encode(context.getPackageName(), "utf-8") + "&url="
					+ URLEncoder.encode(config.getTestUrl(), "utf-8"));
		} catch (Exception e) {
			LogUtil.addErrorLog("sendSpeedTestReport " + e);
		} finally {
			Utils.closeStream(is);
		}
	}
}
