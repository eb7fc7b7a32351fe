package com.brinotia.listen.ycm.android.ads.util;

import com.brinotia.listen.util.L;
import com.brinotia.listen.ycm.android.ads.common.AdManager;

/**
 * SDK log; writes only while the log mode of AdManager is on.
 */
public class LogUtil {

	private static final String TAG = "ycm";

	public static void addLog(String msg) {
		if (AdManager.isLogMode()) {
			L.d(TAG, msg);
		}
	}

	public static void addErrorLog(String msg) {
		if (AdManager.isLogMode()) {
			L.e(TAG, msg);
		}
	}
}
