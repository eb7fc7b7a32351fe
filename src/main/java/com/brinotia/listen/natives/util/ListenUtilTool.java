/*
 * Maps a platform key to a PlatformInfo naming which adapter class to load: type 1 carries an API
 * adapter class name, type 0 an SDK adapter class name, type 3 neither, and each unused name is
 * set to "". isEmulator checks the device ID and build model and treats any failure as a real
 * device.
 */
package com.brinotia.listen.natives.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.brinotia.listen.natives.model.PlatformInfo;

public class ListenUtilTool {
	
	public static PlatformInfo getPlatformInfo(int nativeCurrentlyPlatformKey){
		L.i(ListenUtil.ADMOGO, "getPlatformInfo type:" + nativeCurrentlyPlatformKey);
		PlatformInfo info =  new PlatformInfo();
		// Key 2000 is tested before the switch and gets its own API adapter.
		if(nativeCurrentlyPlatformKey == 2000){
			info.nativePlatformType = 1;
			info.nativeApiAdapterClass ="com.brinotia.listen.natives.adapters.api.ListenNativeS2sAdapter";
			info.nativeSdkAdapterClass = "";
		}else{
			switch (nativeCurrentlyPlatformKey) {
			// These four keys share one API adapter class.
			case 9:
			case 45:
			case 48:
			case 54:
				info.nativePlatformType = 1;
				info.nativeApiAdapterClass ="com.brinotia.listen.natives.adapters.api.ListenNativePublicAdapter";
				info.nativeSdkAdapterClass = "";
				break;
			case 18:
				info.nativePlatformType = 0;
				info.nativeApiAdapterClass = "";
				info.nativeSdkAdapterClass = "com.brinotia.listen.natives.adapters.sdk.InmobiAdapter";
				break;
			case 31:
				info.nativePlatformType = 0;
				info.nativeApiAdapterClass = "";
				info.nativeSdkAdapterClass = "com.brinotia.listen.natives.adapters.sdk.MobiSageAdapter";
				break;
			case 33:
				info.nativePlatformType = 0;
				info.nativeApiAdapterClass = "";
				info.nativeSdkAdapterClass = "com.brinotia.listen.natives.adapters.sdk.AdwoAdapter";
				break;
			case 55:
				info.nativePlatformType = 0;
				info.nativeApiAdapterClass = "";
				info.nativeSdkAdapterClass = "com.brinotia.listen.natives.adapters.sdk.AlimamaAdapter";
				break;
			case 107:
				info.nativePlatformType = 0;
				info.nativeApiAdapterClass = "";
				info.nativeSdkAdapterClass = "com.brinotia.listen.natives.adapters.sdk.GuangDianTongAdapter";
				break;
			// Keys 81 to 83 get type 3 with both class names empty.
			case 81:
				info.nativePlatformType = 3;
				info.nativeApiAdapterClass = "";
				info.nativeSdkAdapterClass = "";
				break;
			case 82:
				info.nativePlatformType = 3;
				info.nativeApiAdapterClass = "";
				info.nativeSdkAdapterClass = "";
				break;
			case 83:
				info.nativePlatformType = 3;
				info.nativeApiAdapterClass = "";
				info.nativeSdkAdapterClass = "";
				break;
			// Any other key returns the new PlatformInfo with none of its fields assigned here.
			default:
				break;
			} 
		}
		
		return info;
	}
	
	public static boolean isEmulator(Context context){
		try {
			TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = tm.getDeviceId();
			// A device ID equal to the fixed string checked here, or a model named "sdk" or
			// "google_sdk", counts as an emulator; a null ID falls through to the model check.
			if(imei != null && imei.equals("000000000000000")){
				return true;
			}
			return (Build.MODEL.equals("sdk")) || (Build.MODEL.equals("google_sdk"));
		} catch (Exception e) {
		}
		// Reached only when a call throws, e.g. a SecurityException without phone-state
		// permission, so a failed check reports a real device.
		return false;
	}
}
