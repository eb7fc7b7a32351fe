/*
 * Keeps a per-app, per-device mark "<key>Delimiter<yyMMddHH>" in SharedPreferences and mirrors it
 * as the name of one empty file on external storage, so it can be recovered when the preferences
 * are empty. markNativeVersion compares the stored stamp with the current hour and reports 1 for a
 * new or reset mark, 2 for a later day, 3 for a later hour the same day and 0 otherwise.
 * markOnSdcard covers the empty-preference case and writeMarkFile replaces the mirror file.
 */
package com.brinotia.listen.natives.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class ListenUtil {
	public static final String VER = "1.6.3";
	
	public static final String ADMOGO = "AdsMOGO SDK";
	/**
	 * mark native version
	 * @param activity
	 * @param str
	 * @return
	 */
	public synchronized static int markNativeVersion(Context activity, String str) {
		// The starting 1 survives only when the stored day is later than the current one, i.e. the
		// clock moved back; every other branch sets the result.
		int result = 1;
		// The key joins the package name, the caller's tag and GetUserInfo.getIDByMAC with colons
		// removed; it names both the preference file and the storage folder.
		String keyName = GetUserInfo.getPackageName(activity) + str + GetUserInfo.getIDByMAC(activity).replaceAll(":", "");
		SharedPreferences preferences = activity.getSharedPreferences(keyName, 0);
		SharedPreferences.Editor editor = preferences.edit();
		String markStr = preferences.getString("mark_native", "");
		if (TextUtils.isEmpty(markStr)) {
			result = markOnSdcard(keyName, editor);
		} else {
			// Splits the stored value into key and eight-digit stamp; the day is every digit but
			// the last two (yyMMdd as a number), the hour is the last two.
			String[] markArr = markStr.split("Delimiter");
			String beforeStamp = markArr[1];
			int beforeStampDay = Integer.parseInt(beforeStamp.substring(0, beforeStamp.length() - 2));
			int beforeStampHour = Integer.parseInt(beforeStamp.substring(beforeStamp.length() - 2, beforeStamp.length()));
			String curStamp = getVersionStamp();
			int curStampDay = Integer.parseInt(curStamp.substring(0, curStamp.length() - 2));
			int curStampHour = Integer.parseInt(curStamp.substring(curStamp.length() - 2, curStamp.length()));
			if (curStampDay < beforeStampDay) {
				String value = markArr[0] + "Delimiter" + curStamp;
				editor.putString("mark_native", value);
				editor.commit();
				writeMarkFile(keyName, value);
			} else if (curStampDay > beforeStampDay) {
				result = 2;
				String value = markArr[0] + "Delimiter" + curStamp;
				editor.putString("mark_native", value);
				editor.commit();
				writeMarkFile(keyName, value);
			} else {
				// Same day: a later hour gives 3, e.g. stored hour 09 and current hour 14.
				if (curStampHour > beforeStampHour) {
					result = 3;
					String value = markArr[0] + "Delimiter" + curStamp;
					editor.putString("mark_native", value);
					editor.commit();
					writeMarkFile(keyName, value);
				} else {
					// Same hour gives 0 and rewrites the storage file with the unchanged mark; an
					// earlier hour that day gives 0 and writes nothing. An eight-digit stamp is at
					// most 99123123, which fits in an int.
					if (Integer.parseInt(markArr[1]) == Integer.parseInt(curStamp)) {
						result = 0;
						writeMarkFile(keyName, markStr);
					} else {
						result = 0;
					}
				}
			}
		}
		return result;
	}
	/**
	 * mark on SDcard
	 * @param keyName
	 * @param editor
	 * @return
	 */
	private static int markOnSdcard(String keyName, SharedPreferences.Editor editor) {
		// The result stays 0 only when the single stored file name equals the current stamp or
		// names an earlier hour of the same day.
		int result = 0;
		String sdPath = GetUserInfo.getSDcardPath();
		if (!TextUtils.isEmpty(sdPath)) {
			sdPath = sdPath + "/MOGO_NATIVE_AUDIANCE";
			File file = new File(sdPath);
			if (!file.exists()) {
				file.mkdir();
				sdPath = sdPath + "/" + keyName;
				file = new File(sdPath);
				file.mkdir();
				sdPath = sdPath + "/" + keyName + "Delimiter" + getVersionStamp();
				file = new File(sdPath);
				try {
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
				editor.putString("mark_native", keyName + "Delimiter" + getVersionStamp());
				editor.commit();
				result = 1;
			} else {
				sdPath = sdPath + "/" + keyName;
				file = new File(sdPath);
				if (!file.exists()) {
					file.mkdir();
					sdPath = sdPath + "/" + keyName + "Delimiter" + getVersionStamp();
					file = new File(sdPath);
					try {
						file.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
					editor.putString("mark_native", keyName + "Delimiter" + getVersionStamp());
					editor.commit();
					result = 1;
				} else {
					File[] files = file.listFiles();
					// An empty folder or one with several files cannot give a single previous
					// mark, so both start fresh with result 1.
					if (files.length == 0) {
						String value = keyName + "Delimiter" + getVersionStamp();
						editor.putString("mark_native", value);
						editor.commit();
						result = 1;
						writeMarkFile(keyName, value);
					} else if (files.length > 1) {
						String value = keyName + "Delimiter" + getVersionStamp();
						editor.putString("mark_native", value);
						editor.commit();
						result = 1;
						writeMarkFile(keyName, value);
					} else {
						// Exactly one file: its name is taken as the lost preference value and
						// compared as in markNativeVersion, except that a matching stamp is copied
						// back into preferences.
						String fileName = files[0].getName();
						String[] nameArr = fileName.split("Delimiter");
						String beforeStamp = nameArr[1];
						int beforeStampDay = Integer.parseInt(beforeStamp.substring(0, beforeStamp.length() - 2));
						int beforeStampHour = Integer.parseInt(beforeStamp.substring(beforeStamp.length() - 2, beforeStamp.length()));
						String curStamp = getVersionStamp();
						int curStampDay = Integer.parseInt(curStamp.substring(0, curStamp.length() - 2));
						int curStampHour = Integer.parseInt(curStamp.substring(curStamp.length() - 2, curStamp.length()));
						if (curStampDay < beforeStampDay) {
							String value = nameArr[0] + "Delimiter" + curStamp;
							editor.putString("mark_native", value);
							editor.commit();
							result = 1;
							writeMarkFile(keyName, value);
						} else if (curStampDay > beforeStampDay) {
							String value = nameArr[0] + "Delimiter" + curStamp;
							editor.putString("mark_native", value);
							editor.commit();
							result = 2;
							writeMarkFile(keyName, value);
						} else {
							if (curStampHour > beforeStampHour) {
								result = 3;
								String value = nameArr[0] + "Delimiter" + curStamp;
								editor.putString("mark_native", value);
								editor.commit();
								writeMarkFile(keyName, value);
							} else {
								if (Integer.parseInt(nameArr[1]) == Integer.parseInt(curStamp)) {
									editor.putString("mark_native", fileName);
									editor.commit();
								} else {
									result = 0;
								}
							}
						}
					}
				}
			}
		} else {
			editor.putString("mark_native", keyName + "Delimiter" + getVersionStamp());
			editor.commit();
			result = 1;
		}
		return result;
	}
	
	private static String getVersionStamp() {
		// Default time zone with a 24-hour HH, so the last two digits run 00 to 23.
		SimpleDateFormat formatter = new SimpleDateFormat("yyMMddHH");
		Date date = new Date();
		return formatter.format(date);
	}
	
	private static void deleteRecursively(File dir) {
		if (dir.isDirectory()) {
			for (File child : dir.listFiles()) {
				deleteRecursively(child);
				// Removes each emptied child directory after its contents; the directory passed in
				// at the top is emptied but kept, and only a plain-file argument is deleted
				// itself.
				child.delete();
			}
		} else {
			dir.delete();
		}
	}
	
	/**
	 * Leaves one empty file named by the mark value under <sdcard>/MOGO_NATIVE_AUDIANCE/<key>. Whatever
	 * was there before is removed first.
	 */
	private static void writeMarkFile(String keyName, String fileName) {
		String sdPath = GetUserInfo.getSDcardPath();
		sdPath = sdPath + "/MOGO_NATIVE_AUDIANCE";
		File file = new File(sdPath);
		if (!file.exists()) {
			file.mkdir();
		}
		sdPath = sdPath + "/" + keyName;
		file = new File(sdPath);
		if (!file.exists()) {
			file.mkdir();
			file = new File(sdPath + "/" + fileName);
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			// deleteRecursively empties the folder without removing it, so the mkdir that follows
			// does nothing while the folder is still there.
			deleteRecursively(file);
			file.mkdir();
			file = new File(sdPath + "/" + fileName);
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * 是否具有 rts 字段
	 */
	public static boolean hasRtsField(String jsonString){
		try {
			JSONObject jsonObj = new JSONObject(jsonString);
			// Only a top-level key counts; a key whose value is JSON null still gives true, while
			// null, malformed text or a JSON array gives false through the ignored exception.
			if(jsonObj.has("rts")){
				return true;
			}
		} catch (Exception e) {
		}
		return false;
	}
}
