/*
 * Sends a GET to a request URL through ListenNetWorkHelper on the running thread, then logs the
 * URL with the returned status code; the core argument is not kept.
 */
package com.brinotia.listen.adp.adapters;

import com.brinotia.listen.controller.ListenNetWorkHelper;
import com.brinotia.listen.util.L;

final class S2sRequestTask implements Runnable {
    private String url;

    S2sRequestTask(S2sInterstitialCore core, String url) {
        this.url = url;
    }

    @Override
    public final void run() {
        int resultCode = (new ListenNetWorkHelper()).getStatusCodeByGetType(this.url);
        L.i("AdsMOGO SDK", "s2s SDK req url:" + this.url + " ,finish code:" + resultCode);
    }
}
