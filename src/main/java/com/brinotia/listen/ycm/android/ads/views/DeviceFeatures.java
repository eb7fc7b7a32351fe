package com.brinotia.listen.ycm.android.ads.views;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.brinotia.listen.ycm.android.ads.util.EnumUtil;

/**
 * Which rich-media features this device offers.
 */
public class DeviceFeatures {

	private Context context;

	public DeviceFeatures(Context context) {
		this.context = context;
	}

	public boolean isSupported(EnumUtil.FEATURES feature) {
		switch (feature) {
		case sms:
		case tel:
			return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
		case calendar:
			return Build.VERSION.SDK_INT >= 14;
		case storePicture:
			return Build.VERSION.SDK_INT >= 29 || context.checkCallingOrSelfPermission(
					android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
		case inlineVideo:
			return Build.VERSION.SDK_INT >= 11 && context instanceof Activity;
		default:
			return false;
		}
	}
}
