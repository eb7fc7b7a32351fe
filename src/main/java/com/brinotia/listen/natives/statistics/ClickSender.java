package com.brinotia.listen.natives.statistics;

import com.brinotia.listen.natives.config.HttpRequester;
import com.brinotia.listen.natives.util.L;

import java.util.List;

final class ClickSender extends Thread {
    private AdsCount count;
    private String url;
    private AdsReporter owner;

    ClickSender(AdsReporter owner, String url, AdsCount count) {
        this.owner = owner;
        this.url = url;
        this.count = count;
    }

    @Override
    public final void run() {
        L.d("AdsMOGO SDK", "sendClickCount url:" + url);
        HttpRequester httpRequester = new HttpRequester();
        int statusCode = httpRequester.requestStatusCode(url);
        if (statusCode == 200) {
            L.d("AdsMOGO SDK", "sendClickCount success finish code:" + statusCode);
        } else {
            L.e("AdsMOGO SDK", "sendClickCount failure finish code:" + statusCode);
        }
        if (count != null) {
            List<String> list = count.getClickList();
            if (list != null) {
                L.d("AdsMOGO SDK", "sendThirdClick click start size:" + list.size());
                for (int i = 0; i < list.size(); i++) {
                    String url = list.get(i);
                    try {
                        httpRequester = new HttpRequester();
                        statusCode = httpRequester.requestStatusCode(url);
                        L.d("AdsMOGO SDK", "sendThirdClick click url:" + url + " finish code:" + statusCode);
                    } catch (Exception e) {
                        L.e("AdsMOGO SDK", "sendThirdClick e:" + e.getMessage());
                    }
                }
            }
        }
    }
}
