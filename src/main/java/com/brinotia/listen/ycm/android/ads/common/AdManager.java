package com.brinotia.listen.ycm.android.ads.common;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.brinotia.listen.ycm.android.ads.base.AdInitData;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * SDK settings. The ad server is a setting: listen.ycm.server (default http://ycm.local/) is the
 * base of the request (ad), track (track), rich-media script (mraid.js) and config (config) URLs.
 */
public class AdManager {

	public static final String SERVER = System.getProperty("listen.ycm.server", "http://ycm.local/");

	private static boolean animation = true;
	private static boolean debugMode;
	private static boolean logMode;
	private static LocationManager locationManager;
	private static final Map<Activity, Boolean> relateScreenRotate = new WeakHashMap<Activity, Boolean>();
	private static AdInitData initData;
	private static Context configLoadedFor;

	public static void setAnimation(boolean on) {
		animation = on;
	}

	public static void setDebugMode(boolean on) {
		debugMode = on;
	}

	public static void setLogMode(boolean on) {
		logMode = on;
	}

	public static boolean isLogMode() {
		return logMode;
	}

	public static void setLocationManager(LocationManager manager) {
		locationManager = manager;
	}

	/**
	 * The last known network location, null without a location manager or a fix.
	 */
	public static Location getLocation() {
		try {
			return locationManager == null ? null
					: locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		} catch (Exception e) {
			return null;
		}
	}

	public static synchronized void setRelateScreenRotate(Activity activity, boolean on) {
		relateScreenRotate.put(activity, on);
	}

	public static synchronized boolean isRelateScreenRotate(Activity activity) {
		return Boolean.TRUE.equals(relateScreenRotate.get(activity));
	}

	public static synchronized AdInitData getInitData(Context context) {
		if (initData == null) {
			initData = new AdInitData(SERVER + "ad", SERVER + "track", context.getPackageName(), "2.0", SERVER + "mraid.js");
		}
		return initData;
	}

	/**
	 * Loads the server config once for the application, then runs the speed test it asks for.
	 */
	public static synchronized void loadConfig(Context context) {
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		if (configLoadedFor != app) {
			configLoadedFor = app;
			AdAsyncWorker.doAsyncJob(new ConfigLoadJob(app), new ConfigLoadListener(app));
		}
	}
}
