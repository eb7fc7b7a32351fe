package com.brinotia.listen.adp.adapters;

import android.os.Handler;
import android.webkit.JavascriptInterface;

import com.brinotia.listen.util.ListenLog;

public final class MyJavaScriptInterface {

    final PublicCustomInterstitialAdapter adapter;

    public MyJavaScriptInterface(PublicCustomInterstitialAdapter adapter) {
        this.adapter = adapter;
    }

    @JavascriptInterface
    public final void adsmogoImageOnError() {
        // 图片加载error调用
        ListenLog.e("AdsMOGO SDK", "image err");
        adapter.sendInterstitialRequestResult(false);
    }

    @JavascriptInterface
    public final void adsmogoImageOnload() {
        // 图片加载完成调用
        Handler innerHandler = adapter.adsConfig.getHandler();
        if (innerHandler != null) {
            innerHandler.post(new ImageLoadedRunnable(this.adapter));
        }
    }

}
