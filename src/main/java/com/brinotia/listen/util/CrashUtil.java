package com.brinotia.listen.util;

import android.content.Context;

/**
 * Hourly crash-report mark of an app id (asked for by a config's extra.cl).
 */
public class CrashUtil {

	public static int updateMark(Context context, String appid) {
		return ListenUtilTool.updateMark(context, appid);
	}
}
