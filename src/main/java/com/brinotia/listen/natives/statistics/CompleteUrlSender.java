package com.brinotia.listen.natives.statistics;

import com.brinotia.listen.natives.config.HttpRequester;
import com.brinotia.listen.natives.util.L;

final class CompleteUrlSender extends Thread {
    private String url;
    private byte[] body;

    CompleteUrlSender(AdsReporter owenr, String url, byte[] body) {
        this.url = url;
        this.body = body;
    }

    @Override
    public final void run() {
        L.d("AdsMOGO SDK", "sendRequestCompleteCount: url" + url);
        HttpRequester httpRequester = new HttpRequester();

        httpRequester.post(this.url, body);
    }
}
