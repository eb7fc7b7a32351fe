package com.brinotia.listen.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * Device and app facts sent with ad requests. Every String getter returns "" rather than null
 * when the fact cannot be read.
 */
public class GetUserInfo {

	private static final String TAG = "GetUserInfo";
	private static final String NO_ID = "000000000000000";

	private static String nz(String s) {
		return s == null ? "" : s;
	}

	private static TelephonyManager telephony(Context context) {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	public static String getAndroidId(Context context) {
		try {
			return nz(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
		} catch (Exception e) {
			return "";
		}
	}

	public static String getApplicationName(Context context) {
		try {
			PackageManager pm = context.getPackageManager();
			ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), 0);
			return nz(String.valueOf(pm.getApplicationLabel(info)));
		} catch (Exception e) {
			return "";
		}
	}

	public static String getPackageName(Context context) {
		try {
			return nz(context.getPackageName());
		} catch (Exception e) {
			return "";
		}
	}

	public static int getVersionCode(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return info.versionCode;
		} catch (Exception e) {
			return 0;
		}
	}

	public static String getVersionName(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return nz(info.versionName);
		} catch (Exception e) {
			return "";
		}
	}

	public static String getImei(Context context) {
		try {
			String id = telephony(context).getDeviceId();
			return TextUtils.isEmpty(id) ? NO_ID : id;
		} catch (Exception e) {
			return NO_ID;
		}
	}

	/** The subscriber id; never shorter than five characters (callers take its first five, the MCC and MNC). */
	public static String getImsi(Context context) {
		try {
			String id = telephony(context).getSubscriberId();
			return (id == null || id.length() < 5) ? NO_ID : id;
		} catch (Exception e) {
			return NO_ID;
		}
	}

	public static String getMccInfo(Context context) {
		String op = getOperators(context);
		return op.length() >= 3 ? op.substring(0, 3) : "";
	}

	public static String getMncInfo(Context context) {
		String op = getOperators(context);
		return op.length() > 3 ? op.substring(3) : "";
	}

	/** The network operator as MCC+MNC digits. */
	public static String getOperators(Context context) {
		try {
			return nz(telephony(context).getNetworkOperator());
		} catch (Exception e) {
			return "";
		}
	}

	public static String getProvidersName(Context context) {
		try {
			return nz(telephony(context).getNetworkOperatorName());
		} catch (Exception e) {
			return "";
		}
	}

	public static String getCell(Context context) {
		try {
			GsmCellLocation loc = (GsmCellLocation) telephony(context).getCellLocation();
			return loc == null ? "" : String.valueOf(loc.getCid());
		} catch (Exception e) {
			return "";
		}
	}

	public static String getLac(Context context) {
		try {
			GsmCellLocation loc = (GsmCellLocation) telephony(context).getCellLocation();
			return loc == null ? "" : String.valueOf(loc.getLac());
		} catch (Exception e) {
			return "";
		}
	}

	/** MAC address with ':' separators. */
	public static String getIDByMAC(Context context) {
		try {
			WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi.getConnectionInfo();
			return info == null ? "" : nz(info.getMacAddress());
		} catch (Exception e) {
			return "";
		}
	}

	/** SSIDs of the wifi networks in reach, comma separated. */
	public static String getConnectWifis(Context context) {
		try {
			WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			List<ScanResult> results = wifi.getScanResults();
			StringBuilder sb = new StringBuilder();
			if (results != null) {
				for (ScanResult r : results) {
					if (sb.length() > 0) {
						sb.append(",");
					}
					sb.append(r.SSID);
				}
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}

	/** A device id kept in preferences: created once as a random UUID. */
	public static synchronized String getDeviceID(Context context) {
		try {
			android.content.SharedPreferences sp = context.getSharedPreferences("listen_uuid", 0);
			String id = sp.getString("uuid", "");
			if (TextUtils.isEmpty(id)) {
				id = UUID.randomUUID().toString();
				sp.edit().putString("uuid", id).commit();
			}
			return id;
		} catch (Exception e) {
			return "";
		}
	}

	public static String getUtdid(Context context) {
		return getDeviceID(context);
	}

	public static String getIpAddress() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
				for (Enumeration<InetAddress> addrs = en.nextElement().getInetAddresses(); addrs.hasMoreElements();) {
					InetAddress addr = addrs.nextElement();
					if (!addr.isLoopbackAddress() && addr.getAddress().length == 4) {
						return addr.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			L.w(TAG, "getIpAddress", e);
		}
		return "";
	}

	public static String getLanguage() {
		return Locale.getDefault().getLanguage();
	}

	/** 1 for Chinese, 2 otherwise. */
	public static String getPremiumLanguage() {
		return "zh".equals(getLanguage()) ? "1" : "2";
	}

	/** 2 for a tablet, 1 for a phone. */
	public static String getPremiumDeviceType(Context context) {
		return isTabletDevice(context) ? "2" : "1";
	}

	public static boolean isTabletDevice(Context context) {
		try {
			return (context.getResources().getConfiguration().screenLayout
					& Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
		} catch (Exception e) {
			return false;
		}
	}

	private static NetworkInfo activeNetwork(Context context) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			return cm.getActiveNetworkInfo();
		} catch (Exception e) {
			return null;
		}
	}

	/** "2" on wifi, "1" on a mobile network, "0" when not connected. */
	public static String getNetworkType(Context context) {
		NetworkInfo info = activeNetwork(context);
		if (info == null || !info.isConnected()) {
			return "0";
		}
		return info.getType() == ConnectivityManager.TYPE_WIFI ? "2" : "1";
	}

	public static String getPremiumNetworkType(Context context) {
		return getNetworkType(context);
	}

	/** "wifi", the mobile subtype name, or "" when not connected. */
	public static String getaXdXuXuNetworkType(Context context) {
		NetworkInfo info = activeNetwork(context);
		if (info == null || !info.isConnected()) {
			return "";
		}
		return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : nz(info.getSubtypeName());
	}

	public static boolean IsCanUseSdCard() {
		try {
			return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
		} catch (Exception e) {
			return false;
		}
	}

	/** The external storage path, "" when there is none. */
	public static String getSDcardPath() {
		if (!IsCanUseSdCard()) {
			return "";
		}
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	/** "width*height" in pixels. */
	public static String getScreenSize(Context context) {
		try {
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			return dm.widthPixels + "*" + dm.heightPixels;
		} catch (Exception e) {
			return "";
		}
	}

	/** Total memory in bytes. */
	public static String getMemoryInfo(Context context) {
		try {
			ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
			am.getMemoryInfo(mi);
			return String.valueOf(mi.totalMem);
		} catch (Exception e) {
			return "";
		}
	}

	/** The CPU description (ABI list). */
	public static String GetxCxPxUxIxnxfxox() {
		return TextUtils.join(",", android.os.Build.SUPPORTED_ABIS);
	}
}
