package com.brinotia.listen.ycm.android.ads.common;

import android.content.Context;

import com.brinotia.listen.ycm.android.ads.util.HttpUtil;
import com.brinotia.listen.ycm.android.ads.util.LogUtil;
import com.brinotia.listen.ycm.android.ads.util.Utils;

import java.io.InputStream;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * Loads the SDK config from the config URL (AdManager.SERVER + "config"): JSON
 * {"doTest": boolean, "testUrl": "..."}.
 */
public class ConfigLoader {

	public static class Config {
		private boolean doTest;
		private String testUrl;

		public boolean isDoTest() {
			return doTest && testUrl != null && testUrl.length() > 0;
		}

		public String getTestUrl() {
			return testUrl;
		}
	}

	public Object loadServerConfig(Context context) {
		InputStream is = null;
		try {
			is = HttpUtil.requestGet(AdManager.SERVER + "config?pk="
					+ URLEncoder.encode(context.getPackageName(), "utf-8"));
			JSONObject json = new JSONObject(Utils.convertStreamToString(is));
			Config config = new Config();
			config.doTest = json.optBoolean("doTest");
			config.testUrl = Utils.getJsonValue(json, "testUrl");
			return config;
		} catch (Exception e) {
			LogUtil.addErrorLog("loadServerConfig " + e);
			return null;
		} finally {
			Utils.closeStream(is);
		}
	}
}
