package com.brinotia.listen.natives.statistics;

import com.brinotia.listen.natives.config.HttpRequester;
import com.brinotia.listen.natives.util.L;

import java.util.List;

final class ShowSuccessSender extends Thread {
    private AdsCount count;
    private String url;
    private AdsReporter owner;

    ShowSuccessSender(AdsReporter owner, String url, AdsCount count) {
        this.owner = owner;
        this.url = url;
        this.count = count;
    }

    @Override
    public final void run() {
        L.d("AdsMOGO SDK", "sendShowSuccessCount url:" + url);
        HttpRequester httpRequester = new HttpRequester();
        int statusCode = httpRequester.requestStatusCode(url);
        if (statusCode != 200) {
            L.e("AdsMOGO SDK", "sendShowSuccessCount failure  finish code:" + statusCode);
        } else {
            L.d("AdsMOGO SDK", "sendShowSuccessCount success  finish code:" + statusCode);
        }

        if (count != null) {
            List<String> list = count.getImpList();
            if (list != null) {
                L.d("AdsMOGO SDK", "sendThirdImp imp start size:" + list.size());
                for (int i = 0; i < list.size(); i++) {
                    String url = list.get(i);
                    try {
                        httpRequester = new HttpRequester();
                        statusCode = httpRequester.requestStatusCode(url);

                        L.d("AdsMOGO SDK", "sendThirdImp imp url:" + url + " finish code:" + statusCode);

                    } catch (Exception e) {
                        L.e("AdsMOGO SDK", "sendThirdImp e:" + e.getMessage());
                    }
                }
            }
        }
    }
}
