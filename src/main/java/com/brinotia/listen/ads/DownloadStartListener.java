/*
 * Turns a download started inside the landing-page web view into a request to a background
 * service, then closes the page. The service intent carries the page title, the download URL and
 * the install prompt flag from the owning ListenWebView. The four tracking fields are added only
 * when at least one of them is set. If the page came from a splash ad, the splash listener is told
 * it closed, and then the activity finishes.
 */
package com.brinotia.listen.ads;

import android.content.Intent;
import android.text.TextUtils;
import android.webkit.DownloadListener;

import com.brinotia.listen.controller.service.UpdateService;
import com.brinotia.listen.splash.ListenSplash;

final class DownloadStartListener implements DownloadListener {

    private ListenWebView webView;

    DownloadStartListener(ListenWebView mogoWebView) {
        super();
        webView = mogoWebView;
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        Intent intent = new Intent(webView, UpdateService.class);

        intent.putExtra("mogo_title", webView.pageTitle);
        intent.putExtra("mogo_link", url);
        intent.putExtra("promptInstall", webView.promptInstall);
        // TextUtils.isEmpty treats null and "" alike, so when all four are empty none of the durl,
        // iurl, rurl or pkg extras is put and the service finds those keys absent.
        if(!TextUtils.isEmpty(webView.downloadUrl) ||
                !TextUtils.isEmpty(webView.imageUrl) ||
                !TextUtils.isEmpty(webView.redirectUrl) ||
                !TextUtils.isEmpty(webView.packageName)){
            intent.putExtra("durl", webView.downloadUrl);
            intent.putExtra("iurl", webView.imageUrl);
            intent.putExtra("rurl", webView.redirectUrl);
            intent.putExtra("pkg", webView.packageName);
        }
        webView.startService(intent);

        // Only pages opened from a splash report a splash close; ordinary landing pages leave the
        // splash listener untouched.
        if (ListenSplash.listener != null && webView.isSplash) {
            ListenSplash.listener.onSplashClose();
        }
        webView.finish();
    }
}
