package com.brinotia.listen.util;

import android.content.Context;

/**
 * The SDK's stored getinfo scripts (prefs "getinfomogojs", filled by the config refresh).
 * load() remembers the application context (ListenUtil reads the device id and MAC address
 * through it) and hands on to the config refresh;
 * clear() drops the stored scripts so the next refresh fetches them again.
 */
public class CacheUtil {

	static final String JS_CACHE = "getinfomogojs";
	static Context appContext;

	public void load(ConfigRefreshListener listener, Context context) {
		if (context != null) {
			appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		}
		if (listener != null) {
			listener.refreshConfig();
		}
	}

	public static void clear() {
		Context context = appContext;
		if (context == null) {
			return;
		}
		try {
			context.getSharedPreferences(JS_CACHE, 0).edit().clear().commit();
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "CacheUtil clear", e);
		}
	}
}
