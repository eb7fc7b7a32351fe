/*
 * Runs the server-to-server interstitial request. It builds the request URL, posts it and parses
 * the XML reply into adInfo. Then it either shows the API ad directly or starts the SDK waterfall
 * on the config handler. An empty URL, an empty reply or a failed parse reports a failed request
 * and stops.
 */
package com.brinotia.listen.adp.adapters;

import android.os.Handler;
import android.text.TextUtils;

import com.brinotia.listen.util.L;

final class S2sRequestRunnable implements Runnable {
    private ListenItlAdapter adapter;

    private S2sRequestRunnable(ListenItlAdapter listenItlAdapter) {
        adapter = listenItlAdapter;
    }

    S2sRequestRunnable(ListenItlAdapter listenItlAdapter, byte b) {
        this(listenItlAdapter);
    }

    @Override
    public final void run() {
        // request url
        String str = adapter.buildRequestUrl();
        L.e("AdsMOGO SDK", "自动优化 请求：" + str);
        if (TextUtils.isEmpty(str)) {
            adapter.sendInterstitialRequestResult(false);
            return;
        }

        // request html
        str = adapter.postS2sRequest(str);
        if (TextUtils.isEmpty(str)) {
            L.e("AdsMOGO SDK", "S2s httpRequesGetHtml is null");
            adapter.sendInterstitialRequestResult(false);
            return;
        }

        try {
            // A parse exception is handled like a null result, so both end in the same failure
            // report.
            adapter.adInfo = adapter.parseS2sXml(str);
        } catch (Exception e) {
            adapter.adInfo = null;
            L.e("AdsMOGO SDK", "parseS2sXml err:" + e);
            e.printStackTrace();
        }
        if (adapter.adInfo == null) {
            L.e("AdsMOGO SDK", " S2sEntity is null");
            adapter.sendInterstitialRequestResult(false);
            return;
        }
        // loadAdJs runs before the branch, so both the API path and the SDK path have it.
        adapter.loadAdJs();
        // If the reply lists no SDK networks, the API ad is shown straight away.
        if (adapter.adInfo.getNetworks() == null || adapter
                .adInfo.getNetworks().size() <= 0) {
            adapter.showS2sApiAd();
        } else {
            Handler handler = null;
            if (adapter.configInterface != null)
                handler = adapter.configInterface.getHandler();
            // Without a config handler the waterfall is not started, and no result is reported
            // from here.
            if (handler != null) {
                handler.post(new S2sSdkRequestTask(adapter));
            } else {
                return;
            }
        }
    }
}
