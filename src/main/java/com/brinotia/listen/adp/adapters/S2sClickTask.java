/*
 * Sends a GET to a click URL through ListenNetWorkHelper on the running thread, then logs the URL
 * with the returned status code; the core argument is not kept.
 */
package com.brinotia.listen.adp.adapters;

import com.brinotia.listen.controller.ListenNetWorkHelper;
import com.brinotia.listen.util.L;

final class S2sClickTask implements Runnable {
    private String url;

    S2sClickTask(S2sInterstitialCore core, String url) {
        this.url = url;
    }

    @Override
    public final void run() {
        int resultCode = (new ListenNetWorkHelper()).getStatusCodeByGetType(this.url);
        L.i("AdsMOGO SDK", "s2s SDK click url:" + this.url + " ,finish code:" + resultCode);
    }
}
