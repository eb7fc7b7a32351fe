package com.brinotia.listen.splash;

import android.content.Context;

import com.brinotia.listen.controller.CountryCodeHelper;
import com.brinotia.listen.controller.ListenCore;
import com.brinotia.listen.controller.count.AdsCount;

/**
 * Sends the exmet (shown) and click counts of a splash ad, as the banner core does: one GET on
 * the count host, then a GET on each of the ad's own impression or click URLs. It blocks on the
 * network, so the count tasks run it on their own thread.
 */
final class SplashCounter {

    void countExmet(AdsCount adsCount, Context context) {
        send("http://imp.", "/exmet.ashx", adsCount, context);
    }

    void countClick(AdsCount adsCount, Context context) {
        send("http://clk.", "/click.ashx", adsCount, context);
    }

    private void send(String urlPre, String path, AdsCount adsCount, Context context) {
        new ListenCore.CountTask(adsCount, context, urlPre, path, 12, CountryCodeHelper.getCountryCode(context)).run();
    }
}
