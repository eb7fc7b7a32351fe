/*
 * Sends taps from the AnMob ad WebView to an in-app browser activity and tells the owning adapter
 * when a page has loaded. When a page finishes, the adapter gets a success result along with the
 * WebView. Before a URL would load, the adapter's click-count URLs are sent, the adapter is stored
 * in ClickRegistry under a key, and the URL and key are passed to ListenWebView. If that launch
 * fails, a system VIEW intent is tried instead. The adapter's activity and response fields are
 * read directly on each tap.
 */
package com.brinotia.listen.adp.adapters;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brinotia.listen.ads.ListenWebView;
import com.brinotia.listen.controller.ClickRegistry;
import com.brinotia.listen.util.L;

final class AnMobWebViewClient extends WebViewClient {
    private AnMobAPIAdapter adapter;

    private AnMobWebViewClient(AnMobAPIAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        // Reports success for every finished page and passes the WebView itself to the adapter.
        this.adapter.notifyResult(true, webView);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        if (this.adapter.activity != null && !TextUtils.isEmpty(url)) {
            if (this.adapter.response != null) {
                this.adapter.sendCountUrls(this.adapter.response.clickUrl);
            }

            ClickRegistry.getClickMap();
            // This client's own toString is the registry key, so one client maps to one adapter
            // entry. The same key goes in the "sendClickSingleton" extra for the browser activity
            // to look up.
            String clickKey = this.toString();

            try {
                Intent intent = new Intent(this.adapter.activity, ListenWebView.class);
                Bundle bundle = new Bundle();
                bundle.putString("link", url);
                ClickRegistry.getClickMap().put(clickKey, this.adapter);
                bundle.putString("sendClickSingleton", clickKey);
                intent.putExtras(bundle);
                this.adapter.activity.startActivity(intent);
            } catch (Exception e) {
                try {
                    // The in-app browser never started, so its registry entry is removed and
                    // reportClick is called here once the VIEW intent launches.
                    ClickRegistry.getClickMap().remove(clickKey);
                    Intent viewIntent = new Intent();
                    viewIntent.setAction("android.intent.action.VIEW");
                    Uri uri = Uri.parse(url);
                    viewIntent.setData(uri);
                    this.adapter.activity.startActivity(viewIntent);
                    this.adapter.reportClick();
                } catch (Exception e1) {
                    L.e("AdsMOGO SDK", "AdSame open err:" + e1);
                }
            }
        }

        // Returns true in every case, so the WebView never navigates itself, even when the
        // activity is null or the URL is empty.
        return true;
    }

    /**
     * The byte parameter is ignored; this constructor only delegates to the private one.
     */
    AnMobWebViewClient(AnMobAPIAdapter adapter, byte unused) {
        this(adapter);
    }
}
