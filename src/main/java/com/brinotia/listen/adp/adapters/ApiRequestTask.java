package com.brinotia.listen.adp.adapters;

import android.app.Activity;
import android.os.Build;

import com.brinotia.listen.model.obj.Ration;
import com.brinotia.listen.util.GetUserInfo;
import com.brinotia.listen.util.ListenScreenCalc;

import java.net.URLEncoder;

/**
 * Formats the ad request of APIAdapter from the device's values and runs it (APIAdapter.getApi).
 */
final class ApiRequestTask implements Runnable {
    private APIAdapter adapter;
    private Ration ration;

    public ApiRequestTask(APIAdapter adapter, APIAdapter owner, Ration ration) {
        this.adapter = adapter;
        this.ration = ration;
    }

    @Override
    public final void run() {
        Activity activity = adapter.activity;
        if (activity == null) {
            APIAdapter.notifyRequestResult(adapter, false, null);
            return;
        }
        int[] screen = ListenScreenCalc.getWidthAndHeight(activity);
        // the event URL's appid slot is filled from sessionId
        adapter.sessionId = ration.key;
        String url = String.format(APIAdapter.adUrlTemplate, ration.key, 320, 50,
                GetUserInfo.getImei(activity), GetUserInfo.getIDByMAC(activity), adapter.sdkVersion,
                GetUserInfo.getImsi(activity), GetUserInfo.getNetworkType(activity),
                encode(GetUserInfo.getOperators(activity)), encode(Build.MANUFACTURER), encode(Build.MODEL),
                encode(Build.VERSION.RELEASE), screen[0], screen.length > 1 ? screen[1] : 0,
                GetUserInfo.getLanguage(), encode(APIAdapter.userAgent), GetUserInfo.getCell(activity),
                GetUserInfo.getLac(activity), GetUserInfo.IsCanUseSdCard() ? 1 : 0,
                ListenScreenCalc.getDensity(activity), GetUserInfo.getPackageName(activity),
                encode(GetUserInfo.getApplicationName(activity)), GetUserInfo.getAndroidId(activity));
        adapter.getApi(url);
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
