package com.brinotia.listen.splash;

import android.content.Context;

import com.brinotia.listen.controller.CountryCodeHelper;
import com.brinotia.listen.controller.ListenNetWorkHelper;
import com.brinotia.listen.controller.count.AdsCount;
import com.brinotia.listen.util.GetUserInfo;
import com.brinotia.listen.util.L;
import com.brinotia.listen.util.ListenRequestDomain;

import java.util.List;

/**
 * Sends the exmet (shown) and click counts of a splash ad, in the way of SplashCountBlkTask: one
 * GET on the count host, then a GET on each of the ad's own impression or click URLs. It blocks on
 * the network, so the count tasks run it on their own thread.
 */
final class SplashCounter {

    void countExmet(AdsCount adsCount, Context context) {
        send("http://imp.", "/exmet.ashx", adsCount, adsCount.getImpList(), context);
    }

    void countClick(AdsCount adsCount, Context context) {
        send("http://clk.", "/click.ashx", adsCount, adsCount.getClickList(), context);
    }

    private void send(String urlPre, String path, AdsCount adsCount, List<String> adUrls, Context context) {
        ListenNetWorkHelper connHelper = new ListenNetWorkHelper();
        try {
            String urlSuffix = path + "?appid=%s&nid=%s&type=%s&uuid=%s&client=2&adtype=%s&sdkver=%s&country=%s&utdid=%s";
            String url = String.format(urlPre + ListenRequestDomain.getSecondDomain() + ListenRequestDomain.getThirdDomains().get(0) + urlSuffix, adsCount.getAid(), adsCount.getNid(), adsCount.getType(), GetUserInfo.getDeviceID(context), 12, 337, CountryCodeHelper.getCountryCode(context), GetUserInfo.getUtdid(context));
            L.i("AdsMOGO SDK", "ListenSplashCount " + path + " url" + url + ", code-->" + connHelper.getStatusCodeByGetType(url));
        } catch (Exception e) {
            L.d("AdsMOGO SDK", "ListenSplashCount " + path + " e :" + e.getMessage());
        }
        if (adUrls == null) {
            return;
        }
        for (String adUrl : adUrls) {
            try {
                L.i("AdsMOGO SDK", "ListenSplashCount " + path + " ad url" + adUrl + ", code-->" + connHelper.getStatusCodeByGetType(adUrl));
            } catch (Exception e) {
                L.d("AdsMOGO SDK", "ListenSplashCount " + path + " ad url e :" + e.getMessage());
            }
        }
    }
}
