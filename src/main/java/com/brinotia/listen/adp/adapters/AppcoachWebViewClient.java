/*
 * Reports load success and handles taps for the Appcoach interstitial WebView. A finished page
 * signals success to the adapter. A tapped link opens in ListenWebView, or through a VIEW intent
 * if that fails, and the click is counted only after one of the launches succeeds. Unlike the
 * AnMob client, no ClickRegistry entry is made.
 */
package com.brinotia.listen.adp.adapters;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brinotia.listen.ads.ListenWebView;
import com.brinotia.listen.util.L;

final class AppcoachWebViewClient extends WebViewClient {
    private AppcoachSInterstitalAdapter adapter;

    AppcoachWebViewClient(AppcoachSInterstitalAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onPageFinished(WebView webView, String url) {
        // Reports success on each finished page without calling super.
        this.adapter.sendInterstitialRequestResult(true);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        try {
            Intent intent = new Intent(this.adapter.activity, ListenWebView.class);
            Bundle bundle = new Bundle();
            bundle.putString("link", url);
            intent.putExtras(bundle);
            this.adapter.activity.startActivity(intent);
            // The click is counted after startActivity, so a failed launch is not counted; the
            // fallback counts only on its own success.
            this.adapter.sendInterstitialClickCount();
        } catch (Exception e) {
            try {
                Intent viewIntent = new Intent();
                viewIntent.setAction("android.intent.action.VIEW");
                Uri uri = Uri.parse(url);
                viewIntent.setData(uri);
                this.adapter.activity.startActivity(viewIntent);
                this.adapter.sendInterstitialClickCount();
            } catch (Exception e1) {
                L.e("AdsMOGO SDK", "Appcoach open err:" + e1);
            }
        }

        // Always returns true, so the WebView never loads the tapped URL itself, even when both
        // launches fail.
        return true;
    }
}
