/*
 * Static helpers for an ad SDK: an hourly visit mark kept in two places, a table from numeric
 * platform types to adapter class names, MD5 hex helpers, launching the download service, hiding
 * WebView zoom buttons, asset and JSON checks, emulator detection and reflective field copying.
 * The mark logic is the only state these helpers share. updateMark reads a "mark" string from a
 * SharedPreferences file named per package, type and device. When none is stored,
 * updateMarkOnSdcard recovers the mark from the name of the single file in a directory on external
 * storage. Both compare the stored yyMMddHH stamp from currentHourStamp with the current one,
 * return 1, 2, 3 or 0, and call writeMarkFile, which rewrites the directory so its one file name
 * equals the preference value. The remaining helpers keep no state in this class between calls.
 */
package com.brinotia.listen.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;
import android.widget.ZoomButtonsController;

import com.brinotia.listen.adapter2.ActivityLauncher;
import com.brinotia.listen.controller.service.UpdateService;
import com.brinotia.listen.model.PlatformInfo2;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class ListenUtilTool {

    static {
        new StringBuilder().append(Environment.getExternalStorageDirectory()).append("/.Syztem/");
    }
    
    
    /**
     * Classifies the current call against the last stored hour stamp. It returns 2 when the day is
     * later, 3 when the day is the same but the hour is later, 0 when the stamp is the same or
     * earlier on the same day, and 1 when the stored day is later than today or when the mark
     * comes fresh from updateMarkOnSdcard's default path. Each result that moves the mark forward
     * rewrites both the preference and the marker file. The method is synchronized on the class,
     * so calls within one process cannot interleave the read and the rewrite of the same
     * preference.
     */
    public static synchronized int updateMark(Context context, String type){
        int o = 1;
        String packageName = GetUserInfo.getPackageName(context);
        // The preference file name joins the package name, the type argument and the device ID
        // with its colons removed. For example, package "a.b", type "x" and ID "0a:1b" give
        // "a.bx0a1b". Each type therefore keeps its own independent mark.
        packageName = packageName + type + GetUserInfo.getIDByMAC(context).replaceAll(":", "");
        // Mode 0 is Context.MODE_PRIVATE. The editor is created up front because every branch
        // below, including the external-storage fallback, writes through it.
        SharedPreferences preference = context.getSharedPreferences(packageName, 0);
        SharedPreferences.Editor editor = preference.edit();
        String markTime = preference.getString("mark", "");
        // With no mark in preferences, the result and the seeding of the preference come from the
        // file on external storage. That file can outlive the preference store.
        if(TextUtils.isEmpty(markTime)){
            o = updateMarkOnSdcard(packageName, editor);
        } else {
            //markTime  packagename+type+deviceID+"Delimiter"+currenttime
            String[] texts = markTime.split("Delimiter");
            // The stored value has the form "<prefix>Delimiter<yyMMddHH>", so the second piece of
            // the split is the eight-digit stamp. The prefix is reused unchanged in every
            // rewritten mark.
            String time = texts[1];
            
            // The stamp is split into its first six digits (yyMMdd) and its last two (HH). Because
            // each field is zero-padded to a fixed width, comparing the day part as an int follows
            // calendar order within one century. An hour ending "09" gives timeInterval 9, and
            // "14" gives 14.
            int markday = Integer.parseInt(time.substring(0, time.length() - 2));
            int timeInterval = Integer.parseInt(time.substring(time.length() - 2, time.length()));
            String currentTime = currentHourStamp();
            int tcurrentday = Integer.parseInt(currentTime.substring(0, currentTime.length() - 2));
            int currentTimeInterval = Integer.parseInt(currentTime.substring(currentTime.length() - 2, currentTime.length()));
            // A current day earlier than the stored one means the clock moved back. The mark is
            // reset to now so that later comparisons start from the present, and the result stays
            // 1.
            if(tcurrentday < markday){        //当前日期早于记录日期，重写记录时间
                //存储到本地preference
                String newMarkTime = texts[0] + "Delimiter" + currentTime;
                editor.putString("mark", newMarkTime);
                editor.commit();
                writeMarkFile(packageName, newMarkTime);
            } else if(tcurrentday > markday){      //如果日期相比有更新，那么更新最后的记录时间
                String newMarkTime = texts[0] + "Delimiter" + currentTime;
                editor.putString("mark", newMarkTime);
                editor.commit();
                writeMarkFile(packageName, newMarkTime);
                o = 2;
            } else {
                // Same day, later hour, for example stored hour 09 and current hour 14: the mark
                // moves forward and the method returns 3.
                if(currentTimeInterval > timeInterval) {   //如果在同一天，当前时间更晚，那么更新Mark
                    String newMarkTime = texts[0] + "Delimiter" + currentTime;
                    editor.putString("mark", newMarkTime);
                    editor.commit();
                    writeMarkFile(packageName, newMarkTime);
                    o = 3;
                } else if(Integer.parseInt(texts[1]) == Integer.parseInt(currentTime)){   //判断历史数据等于当前时间，即同步了写文件
                    writeMarkFile(packageName, markTime);
                    o = 0;
                } else {   //判断最后一种情况：当前时间没有存储时间晚
                    o = 0;
                }
            }
        }
        return o;
    }
    
    /**
     * Runs only when the preference holds no mark, and uses the external-storage copy to seed it.
     * The copy is a zero-byte file whose name is the whole mark:
     * <storage>/MOGO_AUDIANCE/<packageName>/<packageName>Delimiter<yyMMddHH>. The method returns 1
     * except in the branch where exactly one marker file exists; there it applies the same day and
     * hour comparison as updateMark and can return 2, 3 or 0.
     */
    private static int updateMarkOnSdcard(String packageName, SharedPreferences.Editor editor){
        String sdcardPath = GetUserInfo.getSDcardPath();
        // Without an external storage path, only the preference is seeded with the current hour,
        // and the result is 1.
        if(!TextUtils.isEmpty(sdcardPath)){
            sdcardPath = sdcardPath + "/MOGO_AUDIANCE";
            File savePathDir = new File(sdcardPath);
            // File.mkdir creates a single level, so the base directory must exist before the
            // package directory below it can be created. A missing base directory means nothing
            // was recorded yet, so both levels and a fresh marker are created.
            if (!savePathDir.exists()) {
                savePathDir.mkdir();
                String packagePath = sdcardPath + "/" + packageName;
                File packageDir = new File(packagePath);
                packageDir.mkdir();
                String markFilePath = packagePath + "/" + packageName + "Delimiter" 
                                        + currentHourStamp();
                File markFile = new File(markFilePath);
                try {
                    markFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The preference gets the same "<packageName>Delimiter<stamp>" text that names the
                // marker file, keeping the two stores aligned for later calls.
                editor.putString("mark", packageName + "Delimiter" + currentHourStamp());
                editor.commit();
            }else{
                String packagePath = sdcardPath + "/" + packageName;
                File packageDir = new File(packagePath);
                // The base directory exists but this package's directory does not. This is handled
                // like a first run: create the directory and marker, seed the preference, and
                // return 1.
                if (!packageDir.exists()) {
                    packageDir.mkdir();
                    String markFilePath = packagePath + "/" + packageName + "Delimiter" 
                                            + currentHourStamp();
                    File markFile = new File(markFilePath);
                    try {
                        markFile.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    editor.putString("mark", packageName + "Delimiter" + currentHourStamp());
                    editor.commit();
                }else{
                    File[] markFile = packageDir.listFiles();
                    // An empty directory or more than one file gives no single mark to trust.
                    // writeMarkFile empties the directory and leaves exactly one fresh marker, and
                    // the result is 1.
                    if (markFile.length == 0) {
                        String markTime = packageName + "Delimiter" + currentHourStamp();
                        editor.putString("mark", markTime);
                        editor.commit();
                        writeMarkFile(packageName, markTime);
                    } else if(markFile.length > 1){
                        String markTime = packageName + "Delimiter" + currentHourStamp();
                        editor.putString("mark", markTime);
                        editor.commit();
                        writeMarkFile(packageName, markTime);
                    }else{
                        // currentTime here holds the marker file's name, which is the stored mark
                        // itself, so it splits on "Delimiter" just as the preference value does in
                        // updateMark.
                        String currentTime = markFile[0].getName();
                        String[] texts = currentTime.split("Delimiter");
                        String time = texts[1];
                        int markday = Integer.parseInt(time.substring(0, time.length() - 2));
                        int timeInterval = Integer.parseInt(time.substring(time.length() - 2, time.length()));
                        String tcurrentTime = currentHourStamp();
                        int tcurrentday = Integer.parseInt(tcurrentTime.substring(0, tcurrentTime.length() - 2));
                        int currentTimeInterval = Integer.parseInt(tcurrentTime.substring(tcurrentTime.length() - 2, tcurrentTime.length()));
                        // The stored day lies after today, so the clock moved back. Both stores
                        // are reset to now, and control falls through to return 1.
                        if(tcurrentday < markday){
                            String newMarkTime = texts[0] + "Delimiter" + tcurrentTime;
                            editor.putString("mark", newMarkTime);
                            editor.commit();
                            writeMarkFile(packageName, newMarkTime);
                        } else if(tcurrentday > markday){
                            String newMarkTime = texts[0] + "Delimiter" + tcurrentTime;
                            editor.putString("mark", newMarkTime);
                            editor.commit();
                            writeMarkFile(packageName, newMarkTime);
                            return 2; 
                        } else {
                            // Same day, later hour: both stores are updated, and the result is 3.
                            if(currentTimeInterval > timeInterval) {
                                String newMarkTime = texts[0] + "Delimiter" + tcurrentTime;
                                editor.putString("mark", newMarkTime);
                                editor.commit();
                                writeMarkFile(packageName, newMarkTime);
                                return 3;
                            } else if(Integer.parseInt(texts[1]) == Integer.parseInt(tcurrentTime)){
                                editor.putString("mark", currentTime);
                                editor.commit();
                                return 0;
                            } else {
                                return 0;
                            }
                        }
                    }
                }
            }
        }else{
            editor.putString("mark", packageName + "Delimiter" + currentHourStamp());
            editor.commit();
        }
        // Reached by every path that seeded a fresh mark or reset a clock that moved back.
        return 1;
    }
    
    /**
     * Builds a PlatformInfo2 describing which adapter classes serve each ad format (banner,
     * interstitial, video, splash) for a numeric platform type. Each *Type field takes one of the
     * local constants 0, 1, 2 or 3, and the class names are plain strings, so nothing here checks
     * that a named class exists. Fields a case does not assign keep whatever PlatformInfo2 sets by
     * default. An unknown type falls to the default branch and returns such an untouched object.
     */
    public static PlatformInfo2 getPlatformInfo(int adType){
    	L.i("Example SDK", "getPlatformInfo type:" + adType);
    	// These four local codes are the only values ever written to the *Type fields in this
    	// method.
    	final int ALL_ADAPTER = 1;
    	final int SINGLE_ADAPTER = 0;
    	final int API_SDK_ADAPTER = 2;
    	final int JSON_ADAPTER = 3;
    	PlatformInfo2 platformInfo = new PlatformInfo2();
    	// Type 2000 is handled before the switch and fills all four formats with API-side classes,
    	// with both flags set to 1.
    	if (adType == 2000) {
    		platformInfo.bannerType = ALL_ADAPTER;
    		platformInfo.bannerApiClass = "com.brinotia.listen.adp.a2.ListenS2sAdapter";
    		platformInfo.bannerSdkClass = "";
    		platformInfo.interstitialType = ALL_ADAPTER;
    		platformInfo.interstitialApiClass = "com.brinotia.listen.adp.a2.ListenItlAdapter";
    		platformInfo.interstitialSdkClass = "";
    		platformInfo.interstitialFlag = 1;
    		platformInfo.videoType = ALL_ADAPTER;
    		platformInfo.videoApiClass = "com.brinotia.listen.adp.a2.ListenS2sVideoAdapter";
    		platformInfo.videoSdkClass = "";
    		platformInfo.videoFlag = 1;
    		platformInfo.splashType = ALL_ADAPTER;
    		platformInfo.splashApiClass = "com.brinotia.listen.adp.a2.ListenS2sAdapter";
    		platformInfo.splashSdkClass = "";
    	} else {
    	switch (adType) {
		case 1:
			platformInfo.bannerType = SINGLE_ADAPTER;
    		platformInfo.bannerApiClass = "";
    		platformInfo.bannerSdkClass = "com.brinotia.listen.adp.sdk.GoogleServiceAdMobAdapter";
    		platformInfo.interstitialType = SINGLE_ADAPTER;
    		platformInfo.interstitialApiClass = "";
    		platformInfo.interstitialSdkClass = "com.brinotia.listen.adp.sdk.GoogleServiceInterstitialAdMobAdapter";
    		platformInfo.interstitialFlag = 1;
			break;
		case 6:
			platformInfo.bannerType = SINGLE_ADAPTER;
    		platformInfo.bannerApiClass = "";
    		platformInfo.bannerSdkClass = "com.brinotia.listen.adp.sdk.MillennialAdapter";
    		platformInfo.interstitialType = SINGLE_ADAPTER;
    		platformInfo.interstitialApiClass = "";
    		platformInfo.interstitialSdkClass = "com.brinotia.listen.adp.sdk.MillennialInterstitialAdapter";
    		platformInfo.interstitialFlag = 0;
			break;
		case 7:
			platformInfo.bannerType = SINGLE_ADAPTER;
    		platformInfo.bannerApiClass = "";
    		platformInfo.bannerSdkClass = "com.brinotia.listen.adp.sdk.GreystripeAdapter";
    		platformInfo.interstitialType = SINGLE_ADAPTER;
    		platformInfo.interstitialApiClass = "";
    		platformInfo.interstitialSdkClass = "com.brinotia.listen.adp.sdk.GreystripeInterstitialAdapter";
    		platformInfo.interstitialFlag = 1;
			break;
		// Five platform types share one configuration that points every format at the same pair of
		// generic custom classes.
		case 9:
		case 27:
		case 45:
		case 48:
		case 54:
			platformInfo.bannerType = ALL_ADAPTER;
    		platformInfo.bannerApiClass = "com.brinotia.listen.adp.a2.PublicCustomAdapter";
    		platformInfo.bannerSdkClass = "";
    		platformInfo.interstitialType = ALL_ADAPTER;
    		platformInfo.interstitialApiClass = "com.brinotia.listen.adp.a2.PublicCustomInterstitialAdapter";
    		platformInfo.interstitialSdkClass = "";
    		platformInfo.videoType = ALL_ADAPTER;
    		platformInfo.videoApiClass = "com.brinotia.listen.adp.a2.PublicCustomInterstitialAdapter";
    		platformInfo.videoSdkClass = "";
    		platformInfo.interstitialFlag = 1;
    		platformInfo.videoFlag = 1;
    		platformInfo.splashType = ALL_ADAPTER;
    		platformInfo.splashApiClass = "com.brinotia.listen.adp.a2.PublicCustomAdapter";
    		platformInfo.splashSdkClass = "";
			break;
		case 12:
			platformInfo.bannerType = SINGLE_ADAPTER;
    		platformInfo.bannerApiClass = "";
    		platformInfo.bannerSdkClass = "com.brinotia.listen.adp.sdk.MdotMAdapter";
    		platformInfo.interstitialType = SINGLE_ADAPTER;
    		platformInfo.interstitialApiClass = "";
    		platformInfo.interstitialSdkClass = "";
			break;
		case 18:
			platformInfo.bannerType = SINGLE_ADAPTER;
    		platformInfo.bannerApiClass = "";
    		platformInfo.bannerSdkClass = "com.brinotia.listen.adp.sdk.InmobiSdkAdapter";
    		platformInfo.interstitialType = SINGLE_ADAPTER;
    		platformInfo.interstitialApiClass = "";
    		platformInfo.interstitialSdkClass = "com.brinotia.listen.adp.sdk.InmobiInterstitialSdkAdapter";
    		platformInfo.interstitialFlag = 1;
    		platformInfo.videoType = SINGLE_ADAPTER;
    		platformInfo.videoApiClass = "";
    		platformInfo.videoSdkClass = "com.brinotia.listen.adp.sdk.InmobiVideoSdkAdapter";
    		platformInfo.videoFlag = 1;
			break;
		case 20:
			platformInfo.bannerType = SINGLE_ADAPTER;
    		platformInfo.bannerApiClass = "";
    		platformInfo.bannerSdkClass = "com.brinotia.listen.adp.sdk.ZestAdzAdapter";
    		platformInfo.interstitialType = SINGLE_ADAPTER;
    		platformInfo.interstitialApiClass = "";
    		platformInfo.interstitialSdkClass = "";
			break;
		case 21:
			// Type 21 sets API_SDK_ADAPTER for all four formats and gives each format both an API
			// class and an SDK class.
			platformInfo.bannerType = API_SDK_ADAPTER;
    		platformInfo.bannerApiClass = "com.brinotia.listen.adp.a2.AXdXCXhXiXnXaApiAdapter";
    		platformInfo.bannerSdkClass = "com.brinotia.listen.adp.sdk.AdChinaAdapter";
    		platformInfo.interstitialType = API_SDK_ADAPTER;
    		platformInfo.interstitialApiClass = "com.brinotia.listen.adp.a2.AXdXCXhXiXnXaXInterstitalApiAdapter";
    		platformInfo.interstitialSdkClass = "com.brinotia.listen.adp.sdk.AdChinaInterstitalAdapter";
    		platformInfo.videoType = API_SDK_ADAPTER;
    		platformInfo.videoApiClass = "com.brinotia.listen.adp.a2.AXdXCXhXiXnXaVideoApiAdapter";
    		platformInfo.videoSdkClass = "com.brinotia.listen.adp.sdk.AdChinaInterstitalAdapter";
    		platformInfo.splashType = API_SDK_ADAPTER;
    		platformInfo.splashApiClass = "com.brinotia.listen.adp.a2.AXdXCXhXiXnXaSplashApiAdapter";
    		platformInfo.splashSdkClass = "com.brinotia.listen.adp.sdk.AdChinaSplashAdapter";
    		platformInfo.interstitialFlag = 1;
    		platformInfo.videoFlag = 1;
			break;
		case 22:
			platformInfo.bannerType = SINGLE_ADAPTER;
    		platformInfo.bannerApiClass = "";
    		platformInfo.bannerSdkClass = "com.brinotia.listen.adp.sdk.WiyunAdapter";
    		platformInfo.interstitialType = SINGLE_ADAPTER;
    		platformInfo.interstitialApiClass = "";
    		platformInfo.interstitialSdkClass = "";
			break;
		case 23:
			platformInfo.bannerType = SINGLE_ADAPTER;
    		platformInfo.bannerApiClass = "";
    		platformInfo.bannerSdkClass = "com.brinotia.listen.adp.sdk.WoobooAdapter";
    		platformInfo.interstitialType = SINGLE_ADAPTER;
    		platformInfo.interstitialApiClass = "";
    		platformInfo.interstitialSdkClass = "com.brinotia.listen.adp.sdk.WoobooInterstitialAdapter";
    		platformInfo.interstitialFlag = 0;
			break;
		case 24:
			platformInfo.bannerType = SINGLE_ADAPTER;
    		platformInfo.bannerApiClass = "";
    		platformInfo.bannerSdkClass = "com.brinotia.listen.adp.sdk.YoumiAdapter";
    		platformInfo.interstitialType = SINGLE_ADAPTER;
    		platformInfo.interstitialApiClass = "";
    		platformInfo.interstitialSdkClass = "com.brinotia.listen.adp.sdk.YoumiInterstitialAdapter";
    		platformInfo.interstitialFlag = 0;
    		platformInfo.videoType = SINGLE_ADAPTER;
    		platformInfo.videoApiClass = "";
    		platformInfo.videoSdkClass = "com.brinotia.listen.adp.sdk.YoumiVideoAdapter";
    		platformInfo.videoFlag = 1;
			break;
		case 26:
			platformInfo.bannerType = SINGLE_ADAPTER;
    		platformInfo.bannerApiClass = "";
    		platformInfo.bannerSdkClass = "com.brinotia.listen.adp.sdk.SmartMADAdapter";
    		platformInfo.interstitialType = SINGLE_ADAPTER;
    		platformInfo.interstitialApiClass = "";
    		platformInfo.interstitialSdkClass = "com.brinotia.listen.adp.sdk.SmartMADInterstitialAdapter";
    		platformInfo.interstitialFlag = 1;
			break;
		case 28:
			platformInfo.bannerType = SINGLE_ADAPTER;
    		platformInfo.bannerApiClass = "";
    		platformInfo.bannerSdkClass = "com.brinotia.listen.adp.sdk.AdTouchAdapter";
    		platformInfo.interstitialType = SINGLE_ADAPTER;
    		platformInfo.interstitialApiClass = "";
    		platformInfo.interstitialSdkClass = "";
			break;
		case 29:
			platformInfo.bannerType = SINGLE_ADAPTER;
    		platformInfo.bannerApiClass = "";
    		platformInfo.bannerSdkClass = "com.brinotia.listen.adp.sdk.DomobAdapter";
    		platformInfo.interstitialType = SINGLE_ADAPTER;
    		platformInfo.interstitialApiClass = "";
    		platformInfo.interstitialSdkClass = "com.brinotia.listen.adp.sdk.DomobInterstitialAdapter";
    		platformInfo.interstitialFlag = 1;
    		platformInfo.splashType = SINGLE_ADAPTER;
    		platformInfo.splashApiClass = "";
    		platformInfo.splashSdkClass = "com.brinotia.listen.adp.sdk.DomobSplashAdapter";
			break;
		case 30:
			platformInfo.bannerType = SINGLE_ADAPTER;
    		platformInfo.bannerApiClass = "";
    		platformInfo.bannerSdkClass = "com.brinotia.listen.adp.sdk.VponCNAdapter";
    		platformInfo.interstitialType = SINGLE_ADAPTER;
    		platformInfo.interstitialApiClass = "";
    		platformInfo.interstitialSdkClass = "com.brinotia.listen.adp.sdk.VponCNInterstitialAdapter";
    		platformInfo.interstitialFlag = 1;
			break;
		case 31:
			platformInfo.bannerType = SINGLE_ADAPTER;
    		platformInfo.bannerApiClass = "";
    		platformInfo.bannerSdkClass = "com.brinotia.listen.adp.sdk.MobiSageAdapter";
    		platformInfo.interstitialType = SINGLE_ADAPTER;
    		platformInfo.interstitialApiClass = "";
    		platformInfo.interstitialSdkClass = "com.brinotia.listen.adp.sdk.MobiSageInterstitialAdapter";
    		platformInfo.interstitialFlag = 1;
    		platformInfo.splashType = SINGLE_ADAPTER;
    		platformInfo.splashApiClass = "";
    		platformInfo.splashSdkClass = "com.brinotia.listen.adp.sdk.MobiSageSplashAdapter";
			break;
		case 32:
			platformInfo.bannerType = SINGLE_ADAPTER;
    		platformInfo.bannerApiClass = "";
    		platformInfo.bannerSdkClass = "com.brinotia.listen.adp.sdk.AirAdAdapter";
    		platformInfo.interstitialType = SINGLE_ADAPTER;
    		platformInfo.interstitialApiClass = "";
    		platformInfo.interstitialSdkClass = "";
			break;
		case 33:
			platformInfo.bannerType = API_SDK_ADAPTER;
    		platformInfo.bannerApiClass = "com.brinotia.listen.adp.a2.AXdXwXoApiAdapter";
    		platformInfo.bannerSdkClass = "com.brinotia.listen.adp.sdk.AdwoAdapter";
    		platformInfo.interstitialType = SINGLE_ADAPTER;
    		platformInfo.interstitialApiClass = "";
    		platformInfo.interstitialSdkClass = "com.brinotia.listen.adp.sdk.AdwoInterstitialAdapter";
    		platformInfo.interstitialFlag = 1;
    		platformInfo.splashType = SINGLE_ADAPTER;
    		platformInfo.splashApiClass = "";
    		platformInfo.splashSdkClass = "com.brinotia.listen.adp.sdk.AdwoSplashAdapter";
			break;
		case 34:
			platformInfo.bannerType = SINGLE_ADAPTER;
			platformInfo.bannerApiClass = "";
			platformInfo.bannerSdkClass = "com.brinotia.listen.adp.sdk.LSenseAdapter";
			platformInfo.interstitialType = SINGLE_ADAPTER;
			platformInfo.interstitialApiClass = "";
			platformInfo.interstitialSdkClass = "com.brinotia.listen.adp.sdk.LSenseInterstitialAdapter";
			platformInfo.interstitialFlag = 0;
			break;
		case 35:
			platformInfo.bannerType = ALL_ADAPTER;
    		platformInfo.bannerApiClass = "com.brinotia.listen.adp.a2.SXmXaXaXtXoAdapter";
    		platformInfo.bannerSdkClass = "";
    		platformInfo.interstitialType = ALL_ADAPTER;
    		platformInfo.interstitialApiClass = "com.brinotia.listen.adp.a2.SXmXaXaXtXoInterstitialAdapter";
    		platformInfo.interstitialSdkClass = "";
    		platformInfo.interstitialFlag = 1;
			break;
		case 36:
			platformInfo.bannerType = SINGLE_ADAPTER;
    		platformInfo.bannerApiClass = "";
    		platformInfo.bannerSdkClass = "com.brinotia.listen.adp.sdk.AppMediaAdapter";
    		platformInfo.interstitialType = SINGLE_ADAPTER;
    		platformInfo.interstitialApiClass = "";
    		platformInfo.interstitialSdkClass = "";
			break;
		case 39:
			platformInfo.bannerType = ALL_ADAPTER;
    		platformInfo.bannerApiClass = "com.brinotia.listen.adp.a2.AnMobAPIAdapter";
    		platformInfo.bannerSdkClass = "";
    		platformInfo.interstitialType = SINGLE_ADAPTER;
    		platformInfo.interstitialApiClass = "";
    		platformInfo.interstitialSdkClass = "";
    		platformInfo.interstitialFlag = 0;
			break;
		case 40:
			platformInfo.bannerType = API_SDK_ADAPTER;
    		platformInfo.bannerApiClass = "";
    		platformInfo.bannerSdkClass = "com.brinotia.listen.adp.sdk.IZPAdAdapter";
    		platformInfo.interstitialType = ALL_ADAPTER;
    		platformInfo.interstitialApiClass = "";
    		platformInfo.interstitialSdkClass = "";
    		platformInfo.interstitialFlag = 1;
			break;
		case 44:
			platformInfo.bannerType = SINGLE_ADAPTER;
    		platformInfo.bannerApiClass = "";
    		platformInfo.bannerSdkClass = "com.brinotia.listen.adp.sdk.BaiduJsonAdapter";
    		platformInfo.interstitialType = API_SDK_ADAPTER;
    		platformInfo.interstitialApiClass = "com.brinotia.listen.adp.a2.BaiDuInterstitialApiAdapter";
    		platformInfo.interstitialSdkClass = "com.brinotia.listen.adp.sdk.BaiduInterstitialAdapter";
    		platformInfo.interstitialFlag = 1;
    		platformInfo.splashType = SINGLE_ADAPTER;
    		platformInfo.splashApiClass = "";
    		platformInfo.splashSdkClass = "com.brinotia.listen.adp.sdk.BaiduSplashAdapter";
    		platformInfo.videoType = SINGLE_ADAPTER;
    		platformInfo.videoApiClass = "";
    		platformInfo.videoSdkClass = "com.brinotia.listen.adp.sdk.BaiduVideoAdapter";
    		platformInfo.videoFlag = 1;
			break;
		case 46:
			platformInfo.bannerType = ALL_ADAPTER;
    		platformInfo.bannerApiClass = "com.brinotia.listen.adp.a2.LXmXMXoXbAPIAdapter";
    		platformInfo.bannerSdkClass = "";
    		platformInfo.interstitialType = ALL_ADAPTER;
    		platformInfo.interstitialApiClass = "com.brinotia.listen.adp.a2.LXmXMXoXbInterstitialAPIAdapter";
    		platformInfo.interstitialSdkClass = "";
    		platformInfo.interstitialFlag = 1;
			break;
		case 47:
			platformInfo.bannerType = SINGLE_ADAPTER;
    		platformInfo.bannerApiClass = "";
    		platformInfo.bannerSdkClass = "com.brinotia.listen.adp.sdk.ZhidianAdapter";
    		platformInfo.interstitialType = SINGLE_ADAPTER;
    		platformInfo.interstitialApiClass = "";
    		platformInfo.interstitialSdkClass = "";
			break;
		case 50:
			platformInfo.bannerType = API_SDK_ADAPTER;
    		platformInfo.bannerApiClass = "com.brinotia.listen.adp.a2.FXrXaXcXtXaXlAdapter";
    		platformInfo.bannerSdkClass = "com.brinotia.listen.adp.sdk.FractalSDKAdapter";
    		platformInfo.interstitialType = SINGLE_ADAPTER;
    		platformInfo.interstitialApiClass = "";
    		platformInfo.interstitialSdkClass = "com.brinotia.listen.adp.sdk.FractalInterstitialSDKAdapter";
    		platformInfo.interstitialFlag = 0;
			break;
		case 53:
			platformInfo.bannerType = SINGLE_ADAPTER;
    		platformInfo.bannerApiClass = "";
    		platformInfo.bannerSdkClass = "com.brinotia.listen.adp.sdk.MobWINAdapter";
    		platformInfo.interstitialType = SINGLE_ADAPTER;
    		platformInfo.interstitialApiClass = "";
    		platformInfo.interstitialSdkClass = "";
			break;
		case 55:
			platformInfo.bannerType = SINGLE_ADAPTER;
    		platformInfo.bannerApiClass = "";
    		platformInfo.bannerSdkClass = "com.brinotia.listen.adp.sdk.AlimamaAdapter";
    		platformInfo.interstitialType = SINGLE_ADAPTER;
    		platformInfo.interstitialApiClass = "";
    		platformInfo.interstitialSdkClass = "com.brinotia.listen.adp.sdk.AlimamaInterstitialAdapter";
    		platformInfo.interstitialFlag = 0;
			break;
		case 56:
			platformInfo.bannerType = SINGLE_ADAPTER;
    		platformInfo.bannerApiClass = "";
    		platformInfo.bannerSdkClass = "com.brinotia.listen.adp.sdk.WeiQianAdapter";
    		platformInfo.interstitialType = SINGLE_ADAPTER;
    		platformInfo.interstitialApiClass = "";
    		platformInfo.interstitialSdkClass = "com.brinotia.listen.adp.sdk.WeiQianInterstitialAdapter";
    		platformInfo.interstitialFlag = 1;
    		platformInfo.videoType = SINGLE_ADAPTER;
    		platformInfo.videoApiClass = "";
    		platformInfo.videoSdkClass = "com.brinotia.listen.adp.sdk.WeiQianVideoAdapter";
    		platformInfo.videoFlag = 1;
			break;
		case 57:
			platformInfo.bannerType = SINGLE_ADAPTER;
    		platformInfo.bannerApiClass = "";
    		platformInfo.bannerSdkClass = "";
    		platformInfo.interstitialType = SINGLE_ADAPTER;
    		platformInfo.interstitialApiClass = "";
    		platformInfo.interstitialSdkClass = "com.brinotia.listen.adp.sdk.AdAderInterstitialAdapter";
    		platformInfo.interstitialFlag = 1;
			break;
		case 59:
			platformInfo.bannerType = SINGLE_ADAPTER;
    		platformInfo.bannerApiClass = "";
    		platformInfo.bannerSdkClass = "com.brinotia.listen.adp.sdk.AllYesAdapter";
    		platformInfo.interstitialType = SINGLE_ADAPTER;
    		platformInfo.interstitialApiClass = "";
    		platformInfo.interstitialSdkClass = "";
			break;
		case 60:
			platformInfo.bannerType = API_SDK_ADAPTER;
    		platformInfo.bannerApiClass = "com.brinotia.listen.adp.a2.AXdXuXuAdapter";
    		platformInfo.bannerSdkClass = "com.brinotia.listen.adp.sdk.AdAduuAdapter";
    		platformInfo.interstitialType = SINGLE_ADAPTER;
    		platformInfo.interstitialApiClass = "";
    		platformInfo.interstitialSdkClass = "com.brinotia.listen.adp.sdk.AdAduuInterstitialAdapter";
    		platformInfo.interstitialFlag = 1;
    		platformInfo.splashType = SINGLE_ADAPTER;
    		platformInfo.splashApiClass = "";
    		platformInfo.splashSdkClass = "com.brinotia.listen.adp.sdk.AdAduuSplashAdapter";
			break;
		case 62:
			platformInfo.bannerType = SINGLE_ADAPTER;
    		platformInfo.bannerApiClass = "";
    		platformInfo.bannerSdkClass = "com.brinotia.listen.adp.sdk.UmengWWWAdapter";
    		platformInfo.interstitialType = SINGLE_ADAPTER;
    		platformInfo.interstitialApiClass = "";
    		platformInfo.interstitialSdkClass = "";
			break;
		case 63:
			platformInfo.bannerType = SINGLE_ADAPTER;
    		platformInfo.bannerApiClass = "";
    		platformInfo.bannerSdkClass = "com.brinotia.listen.adp.sdk.MidiAdapter";
    		platformInfo.interstitialType = SINGLE_ADAPTER;
    		platformInfo.interstitialApiClass = "";
    		platformInfo.interstitialSdkClass = "com.brinotia.listen.adp.sdk.MidiInterstitialAdapter";
    		platformInfo.interstitialFlag = 1;
			break;
		case 66:
			platformInfo.bannerType = ALL_ADAPTER;
    		platformInfo.bannerApiClass = "com.brinotia.listen.adp.a2.APIAdapter";
    		platformInfo.bannerSdkClass = "";
    		platformInfo.interstitialType = SINGLE_ADAPTER;
    		platformInfo.interstitialApiClass = "";
    		platformInfo.interstitialSdkClass = "";
			break;
		case 67:
			platformInfo.bannerType = SINGLE_ADAPTER;
    		platformInfo.bannerApiClass = "";
    		platformInfo.bannerSdkClass = "com.brinotia.listen.adp.sdk.JuDianAdapter";
    		platformInfo.interstitialType = SINGLE_ADAPTER;
    		platformInfo.interstitialApiClass = "";
    		platformInfo.interstitialSdkClass = "";
			break;
		case 69:
			platformInfo.bannerType = SINGLE_ADAPTER;
    		platformInfo.bannerApiClass = "";
    		platformInfo.bannerSdkClass = "com.brinotia.listen.adp.sdk.MomarkAdapter";
    		platformInfo.interstitialType = SINGLE_ADAPTER;
    		platformInfo.interstitialApiClass = "";
    		platformInfo.interstitialSdkClass = "";
			break;
		case 70:
			platformInfo.bannerType = ALL_ADAPTER;
    		platformInfo.bannerApiClass = "com.brinotia.listen.adp.a2.AXdXfXoXnXiXcAdapter";
    		platformInfo.bannerSdkClass = "";
    		platformInfo.interstitialType = SINGLE_ADAPTER;
    		platformInfo.interstitialApiClass = "";
    		platformInfo.interstitialSdkClass = "";
			break;
		case 71:
			platformInfo.bannerType = SINGLE_ADAPTER;
    		platformInfo.bannerApiClass = "";
    		platformInfo.bannerSdkClass = "";
    		platformInfo.interstitialType = SINGLE_ADAPTER;
    		platformInfo.interstitialApiClass = "";
    		platformInfo.interstitialSdkClass = "";
    		platformInfo.interstitialFlag = 0;
			platformInfo.videoType = SINGLE_ADAPTER;
    		platformInfo.videoApiClass = "";
    		platformInfo.videoSdkClass = "com.brinotia.listen.adp.a2.AirPushVideoAdapter";
    		platformInfo.videoFlag = 0;
			break;
		case 74:
			platformInfo.bannerType = SINGLE_ADAPTER;
    		platformInfo.bannerApiClass = "";
    		platformInfo.bannerSdkClass = "";
    		platformInfo.interstitialType = SINGLE_ADAPTER;
    		platformInfo.interstitialApiClass = "";
    		platformInfo.interstitialSdkClass = "com.brinotia.listen.adp.sdk.ChartboostInterstitialAdapter";
    		platformInfo.interstitialFlag = 1;
    		platformInfo.videoType = SINGLE_ADAPTER;
    		platformInfo.videoApiClass = "";
    		platformInfo.videoSdkClass = "com.brinotia.listen.adp.sdk.ChartboostVideoAdapter";
    		platformInfo.videoFlag = 1;
			break;
		case 75:
			platformInfo.bannerType = SINGLE_ADAPTER;
    		platformInfo.bannerApiClass = "";
    		platformInfo.bannerSdkClass = "com.brinotia.listen.adp.sdk.GuoMengAdapter";
    		platformInfo.interstitialType = SINGLE_ADAPTER;
    		platformInfo.interstitialApiClass = "";
    		platformInfo.interstitialSdkClass = "com.brinotia.listen.adp.sdk.GuoMengInterstitialAdapter";
    		platformInfo.interstitialFlag = 0;
			break;
		case 77:
			platformInfo.bannerType = SINGLE_ADAPTER;
    		platformInfo.bannerApiClass = "";
    		platformInfo.bannerSdkClass = "com.brinotia.listen.adp.sdk.YJFAdapter";
    		platformInfo.interstitialType = SINGLE_ADAPTER;
    		platformInfo.interstitialApiClass = "";
    		platformInfo.interstitialSdkClass = "com.brinotia.listen.adp.sdk.YJFInterstitialAdapter";
    		platformInfo.interstitialFlag = 1;
			break;
		case 79:
			platformInfo.bannerType = SINGLE_ADAPTER;
    		platformInfo.bannerApiClass = "";
    		platformInfo.bannerSdkClass = "com.brinotia.listen.adp.sdk.PunchBoxAdapter";
    		platformInfo.interstitialType = SINGLE_ADAPTER;
    		platformInfo.interstitialApiClass = "";
    		platformInfo.interstitialSdkClass = "com.brinotia.listen.adp.sdk.PunchBoxInterstitialAdapter";
    		platformInfo.interstitialFlag = 1;
			break;
		case 80:
			platformInfo.bannerType = SINGLE_ADAPTER;
    		platformInfo.bannerApiClass = "";
    		platformInfo.bannerSdkClass = "com.brinotia.listen.adp.sdk.PingCooAdapter";
    		platformInfo.interstitialType = SINGLE_ADAPTER;
    		platformInfo.interstitialApiClass = "";
    		platformInfo.interstitialSdkClass = "com.brinotia.listen.adp.sdk.PingCooInterstitialAdapter";
    		platformInfo.interstitialFlag = 0;
			break;
		case 81:
			// Types 81, 82 and 83 use JSON_ADAPTER with no class names at all, so only the type
			// code and the interstitial flag tell them apart from an unset entry.
			platformInfo.bannerType = JSON_ADAPTER;
    		platformInfo.bannerApiClass = "";
    		platformInfo.bannerSdkClass = "";
    		platformInfo.interstitialType = JSON_ADAPTER;
    		platformInfo.interstitialApiClass = "";
    		platformInfo.interstitialSdkClass = "";
    		platformInfo.interstitialFlag = 1;
			break;
		case 82:
			platformInfo.bannerType = JSON_ADAPTER;
    		platformInfo.bannerApiClass = "";
    		platformInfo.bannerSdkClass = "";
    		platformInfo.interstitialType = JSON_ADAPTER;
    		platformInfo.interstitialApiClass = "";
    		platformInfo.interstitialSdkClass = "";
    		platformInfo.interstitialFlag = 1;
			break;
		case 83:
			platformInfo.bannerType = JSON_ADAPTER;
    		platformInfo.bannerApiClass = "";
    		platformInfo.bannerSdkClass = "";
    		platformInfo.interstitialType = JSON_ADAPTER;
    		platformInfo.interstitialApiClass = "";
    		platformInfo.interstitialSdkClass = "";
    		platformInfo.interstitialFlag = 1;
			break;
		case 85:
    		platformInfo.bannerType = SINGLE_ADAPTER;
    		platformInfo.bannerApiClass = "";
    		platformInfo.bannerSdkClass = "com.brinotia.listen.adp.sdk.LomarkAdapter";
    		platformInfo.interstitialType = SINGLE_ADAPTER;
    		platformInfo.interstitialApiClass = "";
    		platformInfo.interstitialSdkClass = "com.brinotia.listen.adp.sdk.LomarkInterstitialAdapter";
    		platformInfo.interstitialFlag = 1;
    		break;
		case 88:
			platformInfo.bannerType = SINGLE_ADAPTER;
    		platformInfo.bannerApiClass = "";
    		platformInfo.bannerSdkClass = "";
    		platformInfo.interstitialType = SINGLE_ADAPTER;
    		platformInfo.interstitialApiClass = "";
    		platformInfo.interstitialSdkClass = "com.brinotia.listen.adp.sdk.MixInterstitialAdapter";
    		platformInfo.interstitialFlag = 0;
			break;
		case 89:
			platformInfo.bannerType = API_SDK_ADAPTER;
    		platformInfo.bannerApiClass = "com.brinotia.listen.adp.a2.LeadboltAdapter";
    		platformInfo.bannerSdkClass = "";
    		platformInfo.interstitialType = SINGLE_ADAPTER;
    		platformInfo.interstitialApiClass = "";
    		platformInfo.interstitialSdkClass = "";
			break;
		case 90:
			platformInfo.bannerType = API_SDK_ADAPTER;
    		platformInfo.bannerApiClass = "com.brinotia.listen.adp.a2.MobFoxBannerApiAdapter";
    		platformInfo.bannerSdkClass = "com.brinotia.listen.adp.sdk.MobFoxBannerAdapter";
    		platformInfo.interstitialType = SINGLE_ADAPTER;
    		platformInfo.interstitialApiClass = "";
    		platformInfo.interstitialSdkClass = "com.brinotia.listen.adp.sdk.MobFoxInterstitialAdapter";
    		platformInfo.interstitialFlag = 1;
			break;
		case 91:
			platformInfo.bannerType = API_SDK_ADAPTER;
    		platformInfo.bannerApiClass = "com.brinotia.listen.adp.a2.MojivaAdapter";
    		platformInfo.bannerSdkClass = "";
    		platformInfo.interstitialType = SINGLE_ADAPTER;
    		platformInfo.interstitialApiClass = "";
    		platformInfo.interstitialSdkClass = "";
			break;
		case 92:
			// Type 92 assigns only the video fields, so its banner, interstitial and splash fields
			// keep their PlatformInfo2 defaults.
			platformInfo.videoType = SINGLE_ADAPTER;
    		platformInfo.videoApiClass = "";
    		platformInfo.videoSdkClass = "com.brinotia.listen.adp.sdk.VungleVideoAdapter";
    		platformInfo.videoFlag = 0;
			break;
		case 95:
			platformInfo.bannerType = SINGLE_ADAPTER;
    		platformInfo.bannerApiClass = "";
    		platformInfo.bannerSdkClass = "com.brinotia.listen.adp.sdk.HaoBaiAdapter";
    		platformInfo.interstitialType = SINGLE_ADAPTER;
    		platformInfo.interstitialApiClass = "";
    		platformInfo.interstitialSdkClass = "";
    		platformInfo.interstitialFlag = 0;
			break;
		case 99:
			platformInfo.bannerType = SINGLE_ADAPTER;
    		platformInfo.bannerApiClass = "";
    		platformInfo.bannerSdkClass = "com.brinotia.listen.adp.sdk.AdarriveAdapter";
    		platformInfo.interstitialType = SINGLE_ADAPTER;
    		platformInfo.interstitialApiClass = "";
    		platformInfo.interstitialSdkClass = "com.brinotia.listen.adp.sdk.AdarriveInterstitialAdapter";
    		platformInfo.interstitialFlag = 1;
    		platformInfo.splashType = SINGLE_ADAPTER;
    		platformInfo.splashApiClass = "";
    		platformInfo.splashSdkClass = "com.brinotia.listen.adp.sdk.AdarriveSplashAdapter";
			break;
		case 103:
			platformInfo.bannerType = SINGLE_ADAPTER;
    		platformInfo.bannerApiClass = "";
    		platformInfo.bannerSdkClass = "com.brinotia.listen.adp.sdk.WanDouJiaAdapter";
    		platformInfo.interstitialType = SINGLE_ADAPTER;
    		platformInfo.interstitialApiClass = "";
    		platformInfo.interstitialSdkClass = "com.brinotia.listen.adp.sdk.WanDouJIAInterstitialAdapter";
    		platformInfo.interstitialFlag = 1;
			break;
		case 104:
			platformInfo.bannerType = SINGLE_ADAPTER;
    		platformInfo.bannerApiClass = "";
    		platformInfo.bannerSdkClass = "com.brinotia.listen.adp.sdk.OtomodAdapter";
    		platformInfo.interstitialType = SINGLE_ADAPTER;
    		platformInfo.interstitialApiClass = "";
    		platformInfo.interstitialSdkClass = "com.brinotia.listen.adp.sdk.OtomodInterstitialAdapter";
    		platformInfo.interstitialFlag = 0;
    		platformInfo.splashType = SINGLE_ADAPTER;
    		platformInfo.splashApiClass = "";
    		platformInfo.splashSdkClass = "com.brinotia.listen.adp.sdk.OtomodSplashAdapter";
			break;
		case 106:
			// Type 106 assigns only the banner fields, so its interstitial, video and splash
			// fields, and both flags, keep their defaults.
			platformInfo.bannerType = SINGLE_ADAPTER;
    		platformInfo.bannerApiClass = "";
    		platformInfo.bannerSdkClass = "com.brinotia.listen.adp.sdk.IiSenseAdapter";
			break;
		case 107:
			platformInfo.bannerType = SINGLE_ADAPTER;
    		platformInfo.bannerApiClass = "";
    		platformInfo.bannerSdkClass = "com.brinotia.listen.adp.sdk.GuangDianTongAdapter";
    		platformInfo.interstitialType = SINGLE_ADAPTER;
    		platformInfo.interstitialApiClass = "";
    		platformInfo.interstitialSdkClass = "com.brinotia.listen.adp.sdk.GuangDianTongInterstitialAdapter";
    		platformInfo.interstitialFlag = 1;
    		platformInfo.splashType = SINGLE_ADAPTER;
    		platformInfo.splashApiClass = "";
    		platformInfo.splashSdkClass = "com.brinotia.listen.adp.sdk.GuangDianTongSplashAdapter";
			break;
		case 108:
			platformInfo.bannerType = API_SDK_ADAPTER;
    		platformInfo.bannerApiClass = "com.brinotia.listen.adp.a2.AdsameApiAdapter";
    		platformInfo.bannerSdkClass = "com.brinotia.listen.adp.sdk.AdsameAdapter";
    		platformInfo.interstitialType = ALL_ADAPTER;
    		platformInfo.interstitialApiClass = "com.brinotia.listen.adp.a2.AdsameInterstitialApiAdapter";
    		platformInfo.interstitialSdkClass = "";
    		platformInfo.interstitialFlag = 1;
    		platformInfo.splashType = SINGLE_ADAPTER;
    		platformInfo.splashApiClass = "";
    		platformInfo.splashSdkClass = "com.brinotia.listen.adp.sdk.AdsameSplashAdapter";
			break;
		case 110:
			platformInfo.bannerType = API_SDK_ADAPTER;
    		platformInfo.bannerApiClass = "com.brinotia.listen.adp.a2.RenrenApiAdapter";
    		platformInfo.bannerSdkClass = "com.brinotia.listen.adp.sdk.RenRenAdapter";
    		platformInfo.interstitialType = API_SDK_ADAPTER;
    		platformInfo.interstitialApiClass = "com.brinotia.listen.adp.a2.RenrenInterstitialApiAdapter";
    		platformInfo.interstitialSdkClass = "com.brinotia.listen.adp.sdk.RenRenInterstitalAdapter";
    		platformInfo.interstitialFlag = 1;
			break;
		case 114:
			platformInfo.bannerType = SINGLE_ADAPTER;
    		platformInfo.bannerApiClass = "";
    		platformInfo.bannerSdkClass = "";
    		platformInfo.interstitialType = SINGLE_ADAPTER;
    		platformInfo.interstitialApiClass = "";
    		platformInfo.interstitialSdkClass = "com.brinotia.listen.adp.sdk.AdWalkerInterstitialAdapter";
    		platformInfo.interstitialFlag = 1;
			break;
		case 115:
			platformInfo.bannerType = API_SDK_ADAPTER;
    		platformInfo.bannerApiClass = "com.brinotia.listen.adp.a2.BeiJingMobileApiAdapter";
    		platformInfo.bannerSdkClass = "com.brinotia.listen.adp.sdk.BeiJingMoblieAdAdapter";
    		platformInfo.interstitialType = API_SDK_ADAPTER;
    		platformInfo.interstitialApiClass = "com.brinotia.listen.adp.a2.BeiJingMobileInterstitialApiAdapter";
    		platformInfo.interstitialSdkClass = "com.brinotia.listen.adp.sdk.BeiJingMoblieAdInterstitialAdapter";
    		platformInfo.interstitialFlag = 1;
    		break;
		case 128:
			platformInfo.bannerType = SINGLE_ADAPTER;
    		platformInfo.bannerApiClass = "";
    		platformInfo.bannerSdkClass = "";
    		platformInfo.interstitialType = SINGLE_ADAPTER;
    		platformInfo.interstitialApiClass = "";
    		platformInfo.interstitialSdkClass = "";
    		platformInfo.interstitialFlag = 0;
    		platformInfo.videoType = SINGLE_ADAPTER;
    		platformInfo.videoApiClass = "";
    		platformInfo.videoSdkClass = "com.brinotia.listen.adp.sdk.AdColonyVideoAdapter";
    		platformInfo.videoFlag = 0;
			break;
		case 135:
			platformInfo.bannerType = SINGLE_ADAPTER;
    		platformInfo.bannerApiClass = "";
    		platformInfo.bannerSdkClass = "com.brinotia.listen.adp.sdk.YuanChuangAdapter";
    		platformInfo.interstitialType = SINGLE_ADAPTER;
    		platformInfo.interstitialApiClass = "";
    		platformInfo.interstitialSdkClass = "com.brinotia.listen.adp.sdk.YuanChuangInterstitialAdapter";
    		platformInfo.interstitialFlag = 1;
			break;
		case 145:
			platformInfo.bannerType = SINGLE_ADAPTER;
    		platformInfo.bannerApiClass = "";
    		platformInfo.bannerSdkClass = "com.brinotia.listen.adp.sdk.ZMediaAdapter";
    		platformInfo.interstitialType = SINGLE_ADAPTER;
    		platformInfo.interstitialApiClass = "";
    		platformInfo.interstitialSdkClass = "com.brinotia.listen.adp.sdk.ZMediaInterstitialAdapter";
    		platformInfo.interstitialFlag = 1;
			break;
		case 149:	//AdCocoa
			platformInfo.bannerType = SINGLE_ADAPTER;
			platformInfo.bannerApiClass = "";
			platformInfo.bannerSdkClass = "";
			platformInfo.interstitialType = SINGLE_ADAPTER;
			platformInfo.interstitialApiClass = "";
			platformInfo.interstitialSdkClass = "com.brinotia.listen.adp.sdk.AdCocoaInterstitialAdapter";
			platformInfo.interstitialFlag = 1;
			platformInfo.videoType = SINGLE_ADAPTER;
			platformInfo.videoApiClass = "";
			platformInfo.videoSdkClass = "";
			platformInfo.videoFlag = 1;
			break;
		case 163:
			platformInfo.bannerType = SINGLE_ADAPTER;
    		platformInfo.bannerApiClass = "";
    		platformInfo.bannerSdkClass = "";
    		platformInfo.interstitialType = SINGLE_ADAPTER;
    		platformInfo.interstitialApiClass = "";
    		platformInfo.interstitialSdkClass = "";
    		platformInfo.interstitialFlag = 1;
    		platformInfo.videoType = SINGLE_ADAPTER;
    		platformInfo.videoApiClass = "";
    		platformInfo.videoSdkClass = "com.brinotia.listen.adp.sdk.AppLovinVideoAdapter";
    		platformInfo.videoFlag = 1;
    		break;
		case 164://Tapjoy
    		platformInfo.bannerType = SINGLE_ADAPTER;
    		platformInfo.bannerApiClass = "";
    		platformInfo.bannerSdkClass = "";
    		platformInfo.interstitialType = SINGLE_ADAPTER;
    		platformInfo.interstitialApiClass = "";
    		platformInfo.interstitialSdkClass = "";
    		platformInfo.interstitialFlag = 1;
    		platformInfo.videoType = SINGLE_ADAPTER;
    		platformInfo.videoApiClass = "";
    		platformInfo.videoSdkClass = "com.brinotia.listen.adp.sdk.TapJoyVideoAdapter";
    		platformInfo.videoFlag = 1;
    		break;
		case 165:
			platformInfo.bannerType = SINGLE_ADAPTER;
    		platformInfo.bannerApiClass = "";
    		platformInfo.bannerSdkClass = "com.brinotia.listen.adp.sdk.AdShowAdapter";
    		platformInfo.interstitialType = SINGLE_ADAPTER;
    		platformInfo.interstitialApiClass = "";
    		platformInfo.interstitialSdkClass = "com.brinotia.listen.adp.sdk.AdShowInterstitialAdapter";
    		platformInfo.interstitialFlag = 1;
			break;
		case 166:
    		platformInfo.bannerType = SINGLE_ADAPTER;
    		platformInfo.bannerApiClass = "";
    		platformInfo.bannerSdkClass = "";
    		platformInfo.interstitialType = SINGLE_ADAPTER;
    		platformInfo.interstitialApiClass = "";
    		platformInfo.interstitialSdkClass = "com.brinotia.listen.adp.sdk.DydInterstitialAdapter";
    		platformInfo.interstitialFlag = 1;
    		break;
		case 167:
			platformInfo.bannerType = SINGLE_ADAPTER;
    		platformInfo.bannerApiClass = "";
    		platformInfo.bannerSdkClass = "com.brinotia.listen.adp.sdk.MediaVAdapter";
    		platformInfo.interstitialType = SINGLE_ADAPTER;
    		platformInfo.interstitialApiClass = "";
    		platformInfo.interstitialSdkClass = "com.brinotia.listen.adp.sdk.MediaVInterstitialAdapter";
    		platformInfo.interstitialFlag = 1;
			break;
		case 168:
			platformInfo.bannerType = SINGLE_ADAPTER;
    		platformInfo.bannerApiClass = "";
    		platformInfo.bannerSdkClass = "com.brinotia.listen.adp.sdk.MobgiAdapter";
    		platformInfo.interstitialType = SINGLE_ADAPTER;
    		platformInfo.interstitialApiClass = "";
    		platformInfo.interstitialSdkClass = "com.brinotia.listen.adp.sdk.MobgiInterstitialAdapter";
    		platformInfo.interstitialFlag = 0;
			break;
		case 169:
			platformInfo.bannerType = SINGLE_ADAPTER;
    		platformInfo.bannerApiClass = "";
    		platformInfo.bannerSdkClass = "";
    		platformInfo.interstitialType = ALL_ADAPTER;
    		platformInfo.interstitialApiClass = "com.brinotia.listen.adp.a2.AppcoachSInterstitalAdapter";
    		platformInfo.interstitialSdkClass = "";
    		platformInfo.interstitialFlag = 1;
			break;
		case 170:
			platformInfo.bannerType = SINGLE_ADAPTER;
    		platformInfo.bannerApiClass = "";
    		platformInfo.bannerSdkClass = "";
    		platformInfo.interstitialType = SINGLE_ADAPTER;
    		platformInfo.interstitialApiClass = "";
    		platformInfo.interstitialSdkClass = "";
    		platformInfo.interstitialFlag = 1;
    		platformInfo.videoType = SINGLE_ADAPTER;
    		platformInfo.videoApiClass = "";
    		platformInfo.videoSdkClass = "com.brinotia.listen.adp.sdk.PhunwareVideoAdapter";
    		platformInfo.videoFlag = 1;
			break;
		case 174: //BEIDUO
    		platformInfo.bannerType = SINGLE_ADAPTER;
    		platformInfo.bannerApiClass = "";
    		platformInfo.bannerSdkClass = "com.brinotia.listen.adp.sdk.BeiDuoAdapter";
    		platformInfo.interstitialType = SINGLE_ADAPTER;
    		platformInfo.interstitialApiClass = "";
    		platformInfo.interstitialSdkClass = "com.brinotia.listen.adp.sdk.BeiDuoInterstitialAdapter";
    		platformInfo.interstitialFlag = 0;
    		break;
		// Unlisted types leave every field at its default, so callers receive an object rather
		// than null.
		default:
			break;
    	}
    	}
		return platformInfo;
    }
    
    /**
     * Returns the current local time as eight digits, yyMMddHH on a 24-hour clock in the device's
     * default time zone, for example an hour of 14 ending in "14". A new formatter is built on
     * each call, because SimpleDateFormat instances are not safe to share across threads and
     * updateMark is called from several places.
     */
    private static String currentHourStamp(){
        //获取当前时间
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyMMddHH");
        return sDateFormat.format(new java.util.Date());
    }
    
    /**
     * Returns the MD5 of the UTF-8 bytes of number as 32 lowercase hex characters. It returns null
     * if MD5 or UTF-8 is unavailable. A null argument throws NullPointerException, since getBytes
     * is called outside any null check.
     */
    public static String getMd5(String number) {
        MessageDigest md5;
        try {
            md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            md5.update(number.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            return null;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
        byte[] digestData = md5.digest();
        StringBuffer sb = new StringBuffer();
        for(int i=0;i<digestData.length;i++){
            // Masking with 0xFF turns a signed byte into 0 to 255. Without the mask, a byte such
            // as 0xA3 would print as "ffffffa3".
            int v = digestData[i] & 0xFF;
            // Integer.toHexString drops leading zeros, so a byte of 0x0A prints as "a" and needs a
            // "0" prefix to stay two characters. This keeps the total length at 32.
            if(Integer.toHexString(v).length() == 1){
                sb.append("0").append(Integer.toHexString(v));
            }else{
                sb.append(Integer.toHexString(v));
            }
        }
        return sb.toString();
    }
    
    /**
     * Starts UpdateService to fetch the given link, or hands the load URLs and link to
     * ActivityLauncher when the host app declares no such service. A null context does nothing. An
     * empty or null link, when the service does exist, only shows a short toast with the title.
     */
    public static void startUpdateService(int pinstall, String link, String mogo_title,
    		Context context,String pkg,String iurl,String rurl,String durl,List<String> mLoadUrl) {
    	if(context==null){
    		return;
    	}
		Intent ser = new Intent(context, UpdateService.class);
		// 未声明UpdateService时交由ActivityLauncher处理
		if (context.getPackageManager().resolveService(ser, 0) == null) {
			ActivityLauncher.launch(context,mLoadUrl,link);
			return;
		}
		if(link!=null&&!link.equals("")){
			Intent intent = new Intent(context, UpdateService.class);
			intent.putExtra("promptInstall", pinstall);
			intent.putExtra("mogo_title", mogo_title);
			intent.putExtra("mogo_link", link);
			// The four extra URLs and the package name are attached together or not at all. If any
			// one of them is non-empty, all four are put, including those that are null or empty.
			if(!TextUtils.isEmpty(durl)||!TextUtils.isEmpty(iurl)||!TextUtils.isEmpty(rurl)||!TextUtils.isEmpty(pkg)){
				intent.putExtra("durl", durl);
				intent.putExtra("iurl", iurl);
				intent.putExtra("rurl", rurl);
				intent.putExtra("pkg", pkg);
			}
			context.startService(intent);
		}else{
			// A duration of 0 is Toast.LENGTH_SHORT.
			Toast.makeText(context,"\""+mogo_title+"\"下载地址存在异常", 0).show();
		}
		
	}
    
    /**
     * Looks up two classes of a third-party ad SDK by name. It acts only when the first class is
     * present and the second is missing: it logs warnings and, when the activity is still running
     * and isEmulator reports an emulator, it shows a dialog typed as a system alert window. If the
     * first class is absent, ClassNotFoundException ends the method silently.
     */
    public static void checkBaiduSdkVersion(final Activity activity){
    	try {
			Class<?>  ad = Class.forName("com.baidu.mobads.AdView");
			if(null!=ad){	
				try {
					Class.forName("com.baidu.mobads.AdService");
					L.d("Example SDK", "com.baidu.mobads.AdService is exist");
				} catch (Exception e) {
					Log.e("Example SDK", "您使用的百度SDK不是最佳版本。");
					Log.e("Example SDK", "建议您使用在示例官网下载(即示例SDK中附带)的百度SDK，");
					Log.e("Example SDK", "此SDK是百度与示例技术联调测试通过后双方认证的最稳定版本，");
					Log.e("Example SDK", "可以最大程度的保证广告的正常展示及您的APP稳定运行。");
					Log.e("Example SDK", "The Baidu SDK you are using is not the optimum one.");
					Log.e("Example SDK", "An updated version from Example website is highly recommanded.  It has passed the joint debugging and test of Baidu and Example. A more stable version can best optimise your APP performance.");
					if(null!=activity){
						try{ 
							if(!activity.isFinishing() && isEmulator(activity)){
								AlertDialog.Builder builder = new AlertDialog.Builder(activity);  
						        builder.setMessage("您使用的百度SDK不是最佳版本。建议您使用在示例官网下载(即示例SDK中附带)的百度SDK，" +
												"此SDK是百度与示例技术联调测试通过后双方认证的最稳定版本，可以最大程度的保证广告的正常展示及您的APP稳定运行。")  
						               .setTitle("提示")  
						               .setPositiveButton("确认", new DialogDismissListener())  
						               .setNegativeButton("取消", new DialogCancelListener());  
								AlertDialog adt = builder.create();
								// TYPE_SYSTEM_ALERT lets the dialog appear outside this activity's
								// window but needs the SYSTEM_ALERT_WINDOW permission. Any
								// exception raised while building or showing the dialog is
								// swallowed by the surrounding catch.
								adt.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
								adt.show();
							}
						}catch(Exception e1){}
					}
				}
			}
		} catch (ClassNotFoundException e) {}
    }
    
   // 关闭WebView中缩放按钮浏览的功能
	public static void disableZoomControls(WebSettings settings, WebView webView) {
		boolean ret = false;
		// API level 11 added WebSettings.setDisplayZoomControls, which hides the on-screen buttons
		// while leaving zoom itself available. ret records whether this path ran, so the
		// reflection path below runs only on older releases.
		if (Build.VERSION.SDK_INT >= 11) {
			settings.setDisplayZoomControls(false);
			ret = true;
		}
		if (ret == false) {// API 11 以下通过反射替换缩放控制器
			try {
				// Below API 11 there is no setting for this, so the WebView's private controller
				// field is replaced with a new ZoomButtonsController whose controls are set to
				// GONE. If the field does not exist on a device, NoSuchFieldException is logged
				// and the WebView keeps its own controller.
				final Field ZoomButtonsControllerField = WebView.class
						.getDeclaredField("mZoomButtonsController");
				ZoomButtonsControllerField.setAccessible(true);
				ZoomButtonsController zbcontroller = new ZoomButtonsController(
						webView);
				zbcontroller.getZoomControls().setVisibility(View.GONE);

				try {
					ZoomButtonsControllerField.set(webView, zbcontroller);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			}
		}// end if ret
	}
	
	/**
	 * Deletes the files and subdirectories under a directory, depth first, but not the directory
	 * passed in. Only nested directories are removed after being emptied, while the top one stays.
	 * writeMarkFile relies on this, because its following mkdir then finds the package directory
	 * still in place. A plain file argument is simply deleted.
	 */
	private static void deleteRecursively(File file) {
		if (file.isDirectory()) {
			File[] files = file.listFiles();
			for (File file2 : files) {
				deleteRecursively(file2);
				file2.delete();
			}
		} else {
			file.delete();
		}
	}   
	    
    /**
     * Ensures <storage>/MOGO_AUDIANCE/<packageName> exists and holds exactly one empty file named
     * updateTime. Callers pass the full "<prefix>Delimiter<stamp>" mark, so the file name equals
     * the preference value, and updateMarkOnSdcard can later rebuild the preference from it.
     */
    private static void writeMarkFile(String packageName, String updateTime){
        String sdcardPath = GetUserInfo.getSDcardPath();
        sdcardPath = sdcardPath + "/MOGO_AUDIANCE";
        File savePathDir = new File(sdcardPath);
        if (!savePathDir.exists()) {
            savePathDir.mkdir();
        }
        String packagePath = sdcardPath + "/" + packageName;
        File packageDir = new File(packagePath);
        if (!packageDir.exists()) {
            packageDir.mkdir();
            String markFilePath = packagePath + "/" + updateTime;
            File markFile = new File(markFilePath);
            try {
                markFile.createNewFile();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }else{
            // An existing directory is emptied first so that the next updateMarkOnSdcard call
            // finds exactly one marker. That method resets the mark whenever it finds zero or
            // several files.
            deleteRecursively(packageDir);
            packageDir.mkdir();
            String markFilePath = packagePath + "/" + updateTime;
            File markFile = new File(markFilePath);
            try {
                markFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }// end writeMarkFile()
    	
    /**
	 * 用于读取Assets中的图片 
	 * @param context
	 * @param filePath
	 * @return
	 */
	public static InputStream openAssetStream(Context context,String filePath){
		// Returns an open stream on a file under the app's assets, or null when it cannot be
		// opened, with the error logged. The caller owns any returned stream and must close it.
		AssetManager assetManager=context.getResources().getAssets();
		InputStream is = null;
		try {
			is=assetManager.open(filePath);
		} catch (IOException e) {
			e.printStackTrace();
			L.e("Example SDK", "Read assets images error"+e.getMessage());
		}
		return is;
	}	
	
	/** A file of the SDK's class-path assets (/com/brinotia/listen/assets/), null when absent. */
	public static InputStream openResourceStream(Context context, String name) {
		// The leading slash makes the path absolute on the class path instead of relative to this
		// class's package.
		return ListenUtilTool.class.getResourceAsStream("/com/brinotia/listen/assets/" + name);
	}

	/**
	 * Returns true only when rts parses as a JSON object that has an "rts" key. A null value, text
	 * that is not JSON, or a JSON array all end in the swallowed exception and give false.
	 */
	public static boolean hasRtsKey(String rts){
		try{
			JSONObject json = new JSONObject(rts);
			if(json.has("rts"))
				return true;
		}catch (Exception e) {}
		return false;
	}
	
	/**
	 * Returns the MD5 of string as 32 lowercase hex characters, or "" for null or empty input and
	 * when MD5 is unavailable. It uses the platform's default charset, so for non-ASCII input the
	 * result can differ from getMd5, which always hashes UTF-8 bytes.
	 */
	public static String convertToHex(String string) {
		try {
			if(!TextUtils.isEmpty(string)){
				// One fixed fifteen-character input skips hashing and returns itself twice plus
				// "00". That is 15 + 15 + 2 = 32 characters, the same length as a hex digest.
				if(string.equals("000000000000000")){
					return string+string+"00";
				}
				
				byte[] asciiCodes = string.getBytes();
				
				MessageDigest m = MessageDigest.getInstance("MD5");
				m.update(asciiCodes);
				byte[] hash = m.digest();
				StringBuffer result = new StringBuffer();
				for (int i=0;i<hash.length;i++) {
				        // OR-ing with 0xffffff00 forces an eight-digit hex string "ffffffXX", and
				        // substring(6) keeps the last two digits with any leading zero. For
				        // example, byte 0x05 gives "ffffff05" and then "05".
				        result.append(Integer.toHexString((0x000000ff & hash[i]) | 0xffffff00).substring(6));
				}
				return result.toString();
			}
		
		
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * MD5加密，按自定义字符表返回32位字符串结果
	 * @param encrypt 要加密的字符串
	 * @return 加密后的字符串
	 */
	public static String encrypt(String encrypt) {
		// Each four-bit half of a digest byte selects one character from this sixteen-entry table,
		// in place of the usual hex digits.
		final char[] result = { '9', '0', '6', 'e', 'd', 'c', '1', 'b', '3','8', '7', '2', 'a', '5', 'f', '4' };
		// getBytes uses the platform's default charset, and a null argument throws
		// NullPointerException here, before the try block.
		byte[] SourceString = encrypt.getBytes();

		MessageDigest md5_d;

		try {
			md5_d = MessageDigest.getInstance("MD5");

			md5_d.update(SourceString);

			byte[] d = md5_d.digest();

			// Two output characters per digest byte: 16 bytes shifted left by one gives 32
			// characters.
			char[] ret = new char[d.length << 1];

			int j = 0;

			for (int i = 0; i < d.length; i++) {
				byte b = d[i];
				// A byte is sign-extended when promoted to int, so the & 0x0f after >>> 4 is
				// needed to keep the index within 0 to 15. For example, byte 0xA3 becomes
				// 0xFFFFFFA3, which shifts to 0x0FFFFFFA and masks to 10, while b & 0x0f gives 3.
				// The byte therefore maps to result[10] followed by result[3].
				ret[j++] = result[(b >>> 4) & 0x0f];
				ret[j++] = result[b & 0x0f];
			}

			// Reached only when MD5 is available, so null is returned solely when the algorithm
			// lookup fails.
			return new String(ret);
		} catch (NoSuchAlgorithmException e) {

		} 
		return null;
	}
	
	/**
	 * 获取Apk的包名
	 *@param context
	 *@param absolutePath Apk下载的绝对路径
	 */
	public static String getApkPackageName(Context context,String absolutePath){
		// Parses the package archive at absolutePath without installing it. It returns null when
		// the path is missing or the file cannot be parsed as a package.
		PackageManager pm = context.getPackageManager();     
		PackageInfo pInfo = pm.getPackageArchiveInfo(absolutePath, PackageManager.GET_ACTIVITIES);    
		if(pInfo != null){    
		    ApplicationInfo appInfo = pInfo.applicationInfo;    
		    return appInfo.packageName;  //得到安装包名称      
		}   
		return null;
	}
	
	/**
	 * Returns true when the telephony device ID equals one fixed fifteen-digit string, or when
	 * Build.MODEL is one of two fixed model names. Any exception, such as a missing phone-state
	 * permission or a null TelephonyManager, gives false instead of failing. A device ID that is
	 * null or different moves on to the model check.
	 */
	public static boolean  isEmulator(Context context){
		
		 try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			 String imei = tm.getDeviceId();  
		      if (imei != null && imei.equals("000000000000000")) {  
		    	  return true;  
		      } 	
		      return (    	
		            android.os.Build.MODEL.equals("sdk") || android.os.Build.MODEL.equals("google_sdk")
		      );
		} catch (Exception e) {}
		return false;
	}
	

	/** Copies every public field of from into the public field of the same name and a fitting type of to. */
	public static void copyFields(Object from, Object to) throws IllegalAccessException {
		// Class.getFields returns the public fields of the class, including inherited and static
		// ones. A field that exists only on to is skipped through the NoSuchFieldException catch.
		// Writing to a final field throws IllegalAccessException, which propagates to the caller
		// and stops the copy partway.
		for (Field target : to.getClass().getFields()) {
			try {
				Field source = from.getClass().getField(target.getName());
				// isAssignableFrom compares the exact declared types and does not widen
				// primitives. An int source field named "id" is skipped for a long target field of
				// the same name, even though Field.set could widen that value.
				if (target.getType().isAssignableFrom(source.getType())) {
					target.set(to, source.get(from));
				}
			} catch (NoSuchFieldException e) {
				// the target keeps its default
			}
		}
	}
}
