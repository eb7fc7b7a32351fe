package com.brinotia.listen.ycm.android.ads.util;

import android.util.Log;

import com.brinotia.listen.ycm.android.ads.common.AdManager;

/**
 * SDK log; writes only while the log mode of AdManager is on.
 */
public class LogUtil {

	private static final String TAG = "ycm";

	public static void addLog(String msg) {
		if (AdManager.isLogMode()) {
			Log.d(TAG, String.valueOf(msg));
		}
	}

	public static void addErrorLog(String msg) {
		if (AdManager.isLogMode()) {
			Log.e(TAG, String.valueOf(msg));
		}
	}
}
