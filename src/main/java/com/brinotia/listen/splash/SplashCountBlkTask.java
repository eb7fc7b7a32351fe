/*
 * Sends a blk count as one HTTP GET built from a clone of the core's adsCount and from device and
 * country data, and logs the status code.
 */
package com.brinotia.listen.splash;

import android.content.Context;

import com.brinotia.listen.controller.CountryCodeHelper;
import com.brinotia.listen.controller.ListenNetWorkHelper;
import com.brinotia.listen.controller.count.AdsCount;
import com.brinotia.listen.util.GetUserInfo;
import com.brinotia.listen.util.L;
import com.brinotia.listen.util.ListenRequestDomain;

final class SplashCountBlkTask implements Runnable {
    private ListenSplashCore core;
    private Context context;

    SplashCountBlkTask(ListenSplashCore core, Context context){
        this.core = core;
        this.context = context;
    }

    @Override
    public final void run() {
        // The clone is taken when the thread runs, so later field changes on the shared adsCount
        // do not affect this request.
        AdsCount adsCount = core.adsCount.clone();
        Context context = this.context;
        try {
            L.i("AdsMOGO SDK", "ListenSplashCount countBlk finish start");
            String urlPre = "http://blk.";
            String urlSuffix = "/blank.ashx?appid=%s&nid=%s&type=%s&uuid=%s&client=2&adtype=%s&sdkver=%s&country=%s&utdid=%s";
            // The host is "blk." plus the second domain and the first third domain. The arguments
            // fill the suffix placeholders in order, and any exception, an empty domain list
            // included, is only logged.
            String url = String.format(urlPre + ListenRequestDomain.getSecondDomain() + ListenRequestDomain.getThirdDomains().get(0) + urlSuffix, adsCount.getAid(), adsCount.getNid(), adsCount.getType(), GetUserInfo.getDeviceID(context), 12, 337, CountryCodeHelper.getCountryCode(context), GetUserInfo.getUtdid(context));
            ListenNetWorkHelper connHelper = new ListenNetWorkHelper();
            // The GET runs while the log string is built, so it is sent whatever the log level.
            L.i("AdsMOGO SDK", "ListenSplashCount countBlk finish url" + url + ", code-->" + connHelper.getStatusCodeByGetType(url));
        } catch (Exception e) {
            L.d("AdsMOGO SDK", "ListenSplashCount countBlk e :" + e.getMessage());
        }
    }
}
