package com.brinotia.listen.adp.adapters;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.brinotia.listen.util.L;

import java.util.ArrayList;

/**
 * Requests the S2S banner or splash ad, parses the answer and hands it on: a splash answer is
 * stored for SplashAd, then the embedded networks or the ad itself are loaded.
 */
final class AdFetchRunnable implements Runnable {
    private ListenS2sAdapter adapter;

    AdFetchRunnable(ListenS2sAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void run() {
        String url = adapter.buildRequestUrl();
        L.e("AdsMOGO SDK", "s2s request: " + url);
        if (TextUtils.isEmpty(url)) {
            adapter.notifyAdResultWithCc(false, null, false);
            return;
        }
        String xml = adapter.postAdRequest(url);
        if (TextUtils.isEmpty(xml)) {
            L.e("AdsMOGO SDK", "S2s httpRequesGetHtml is null");
            adapter.notifyAdResultWithCc(false, null, false);
            return;
        }
        try {
            adapter.adResponse = adapter.parseAdResponse(xml);
        } catch (Exception e) {
            adapter.adResponse = null;
            L.e("AdsMOGO SDK", "parseAdResponse err:" + e);
        }
        if (adapter.adResponse == null) {
            L.e("AdsMOGO SDK", " S2sEntity is null");
            adapter.notifyAdResultWithCc(false, null, false);
            return;
        }
        if (adapter.adResponse.getMogo_adjs_url() != null) {
            adapter.loadUrls = adapter.adResponse.getMogo_adjs_url();
        } else if (adapter.configCenter.getMogo_js() != null) {
            adapter.loadUrls = adapter.configCenter.getMogo_js();
        } else {
            adapter.loadUrls = new ArrayList<String>();
        }
        if (adapter.configCenter.getAdType() == 32) {
            String name = adapter.configCenter.getAppid() + "MOGO" + adapter.rationType;
            SharedPreferences prefs = adapter.activity.getSharedPreferences(name, 0);
            prefs.edit().putString("dr", adapter.adResponse.getDr())
                    .putString("ade", adapter.adResponse.getAde())
                    .putString("link", adapter.adResponse.getLink()).commit();
            if (!TextUtils.isEmpty(adapter.adResponse.getImgUrl())) {
                adapter.cacheImage(adapter.adResponse.getImgUrl(), name);
            }
        }
        adapter.loadNextNetwork();
    }
}
