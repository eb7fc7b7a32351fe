package com.brinotia.listen.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Whether an advertised app is already on the device.
 */
public class RepeatCheck {

	public static List<String> getInstalledApps(Context context) {
		List<String> names = new ArrayList<String>();
		try {
			for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
				names.add(info.packageName);
			}
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "getInstalledApps", e);
		}
		return names;
	}

	public static boolean isAppInstalled(Context context, String pkg) {
		if (context == null || TextUtils.isEmpty(pkg)) {
			return false;
		}
		try {
			context.getPackageManager().getPackageInfo(pkg, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
