/*
 * Sends an exrequest count for the adapter just requested, as one HTTP GET built from a clone of
 * the core's adsCount, and logs the status code.
 */
package com.brinotia.listen.splash;

import android.content.Context;

import com.brinotia.listen.controller.CountryCodeHelper;
import com.brinotia.listen.controller.ListenNetWorkHelper;
import com.brinotia.listen.controller.count.AdsCount;
import com.brinotia.listen.util.GetUserInfo;
import com.brinotia.listen.util.L;
import com.brinotia.listen.util.ListenRequestDomain;

final class SplashCountExrequestTask implements Runnable {
    private ListenSplashCore core;
    private Context context;

    SplashCountExrequestTask(ListenSplashCore core, Context context){
        this.core = core;
        this.context = context;
    }

    @Override
    public final void run() {
        // The clone is taken here, so counts the core starts later cannot change this request's
        // fields.
        AdsCount adsCount = core.adsCount.clone();
        Context context = this.context;
        try {
            L.i("AdsMOGO SDK", "ListenSplashCount countExrequest finish start");
            String urlPre = "http://req.";
            String urlSuffix = "/exrequest.ashx?appid=%s&nid=%s&appver=%s&country=%s&type=%s&adtype=%s&download=%s&favorite=%s&utdid=%s";
            // The host is "req." plus the second domain and the first third domain. The arguments
            // follow the placeholder order, with download and favorite sent as 0. Any exception,
            // including from get(0) on an empty list, is only logged.
            String url = String.format(urlPre + ListenRequestDomain.getSecondDomain() + ListenRequestDomain.getThirdDomains().get(0) + urlSuffix, adsCount.getAid(), adsCount.getNid(), 337, CountryCodeHelper.getCountryCode(context), adsCount.getType(), 12, 0, 0, GetUserInfo.getUtdid(context));
            ListenNetWorkHelper connHelper = new ListenNetWorkHelper();
            // The GET runs while the log string is built, so it is sent whatever the log level.
            L.i("AdsMOGO SDK", "ListenSplashCount countExrequest finish url" + url + ", code-->" + connHelper.getStatusCodeByGetType(url));
        } catch (Exception e) {
            L.d("AdsMOGO SDK", "ListenSplashCount countExrequest e :" + e.getMessage());
        }
    }
}
