/*
 * Fetches ad HTML for the adapter and hands it to the config handler. It reads the section id and
 * secret key from the ration's JSON key and gathers device and network details. It fills them into
 * the adapter's URL format, performs a GET through ListenNetWorkHelper, and posts a
 * LeadboltLoadHtmlTask with the response. Every failure path calls notifyResult(false, null) and
 * stops.
 */
package com.brinotia.listen.adp.adapters;

import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.brinotia.listen.controller.ListenNetWorkHelper;
import com.brinotia.listen.util.GetUserInfo;
import com.brinotia.listen.util.L;
import com.brinotia.listen.util.ListenScreenCalc;

import org.json.JSONObject;

final class LeadboltHtmlLoader implements Runnable {

    private LeadboltAdapter adapter;

    LeadboltHtmlLoader(LeadboltAdapter leadboltAdapter) {
        adapter = leadboltAdapter;
    }

    @Override
    public final void run() {
        String sectionID = "";
        String key = "";
        try {
            // The ration key must be JSON holding both "section_id" and "secret_key". A parse
            // error or a missing field fails the request here.
            JSONObject jsonObj = new JSONObject(adapter.getRation().key);
            sectionID = jsonObj.getString("section_id");
            key = jsonObj.getString("secret_key");
        } catch (Exception e) {
            L.e("AdsMOGO SDK", "Leadbolt api get key err:" + e);
            adapter.notifyResult(false, null);
            return;
        }

        // Fields that are present but empty are caught separately here.
        if (TextUtils.isEmpty(sectionID)
                || TextUtils.isEmpty(key)) {
            adapter.notifyResult(false, null);
            L.e("AdsMOGO SDK", "Leadbolt api key is null");
            return;
        }

        String ip = GetUserInfo.getIpAddress();
        String ua = adapter.userAgent;
        String screenWidth = "";
        String screenHeight = "";
        int[] width_height = ListenScreenCalc.getWidthAndHeight(adapter.activity);
        // If the screen calculation returns fewer than two values, width and height stay empty
        // strings in the URL.
        if (width_height.length > 1) {
            screenWidth = "" + width_height[0];
            screenHeight = "" + width_height[1];
        }

        String mac = GetUserInfo.getIDByMAC(adapter.activity);
        String osVersion = android.os.Build.VERSION.RELEASE;
        String imei = GetUserInfo.getImei(adapter.activity);
        String networkType = GetUserInfo.getNetworkType(adapter.activity);
        // Network type "2" is sent as "Wifi"; every other string, including an empty one, is sent
        // as "Carrier".
        String networkTypeText = networkType.equals("2") ? "Wifi" : "Carrier";
        String manufacturer = LeadboltAdapter.urlEncode(android.os.Build.MANUFACTURER);
        String deviceModel = LeadboltAdapter.urlEncode(android.os.Build.MODEL);

        // The arguments are positional and must match the placeholder order in urlFormat. The
        // order is section id, key, ip, user agent, a fixed 320 by 50 size, "xhtml", screen width
        // and height, "Text,Image", "2", then the device details.
        String reurl = String.format(adapter.urlFormat, sectionID, key, ip, ua,
                "320", "50",
                "xhtml", screenWidth, screenHeight, "Text,Image", "2",
                mac, osVersion, deviceModel, networkTypeText, manufacturer, deviceModel, imei);
        // the secret key is masked in the log
        L.i("AdsMOGO SDK", "Leadbolt api reurl:" + reurl.replace(key, "***"));

        String htmlStr = new ListenNetWorkHelper(LeadboltAdapter.TIMEOUT_TIME).getContentByGetType(reurl);
        L.i("AdsMOGO SDK", "Leadbolt api htmlStr:" + htmlStr);
        if (TextUtils.isEmpty(htmlStr)) {
            adapter.notifyResult(false, null);
            L.e("AdsMOGO SDK", "Leadbolt api htmlStr is null");
        } else {
            // The HTML is handed over through the config interface's handler; if there is no
            // handler, the request is reported as failed.
            Handler handler = adapter.adsMogoConfigInterface.getHandler();
            if (handler == null) {
                adapter.notifyResult(false, null);
                L.e("AdsMOGO SDK", "Leadbolt api handler is null");
            } else {
                handler.post(new LeadboltLoadHtmlTask(adapter, htmlStr));
            }
        }
    }
}
