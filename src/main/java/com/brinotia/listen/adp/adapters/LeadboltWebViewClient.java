/*
 * Web view client for the ad's web view. A finished page reports a successful load with the
 * adapter's web view. Every link the page tries to follow is opened in the ListenWebView activity
 * instead, with the adapter placed in ClickRegistry for it. If that activity cannot start, the
 * link goes to a system VIEW intent and the click is counted here.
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

/**
 * Define the WebViewClient of webView here.
 *
 */
final class LeadboltWebViewClient extends WebViewClient {
    private LeadboltAdapter adapter;

    private LeadboltWebViewClient(LeadboltAdapter adp) {
        adapter = adp;
    }

    LeadboltWebViewClient(LeadboltAdapter leadboltAdapter, byte b) {
        this(leadboltAdapter);
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        adapter.notifyResult(true, adapter.wv);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (adapter.activity != null && !TextUtils.isEmpty(url)) {
            ClickRegistry.getInstance();
            // The client's toString() is the key under which the adapter is registered in
            // ClickRegistry. The same key is passed in the extras as "sendClickSingleton".
            String singleValue = toString();
            try {
                Intent intent = new Intent(adapter.activity, ListenWebView.class);
                Bundle b = new Bundle();
                b.putString("link", url);
                ClickRegistry.getClickMap().put(singleValue, adapter);
                b.putString("sendClickSingleton", singleValue);
                intent.putExtras(b);
                adapter.activity.startActivity(intent);
            } catch (Exception e) {
                try {
                    // Before falling back, the registry entry is removed, so no adapter stays
                    // mapped under this key after a failed start.
                    ClickRegistry.getClickMap().remove(singleValue);
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri data = Uri.parse(url); // url is Ad clk.
                    intent.setData(data);
                    adapter.activity.startActivity(intent);
                    adapter.countClick();
                } catch (Exception e1) {
                    L.e("AdsMOGO SDK", "Leadbolt open err:" + e1);
                }
            }
        }
        // Returning true means the web view never loads the link itself, even when there is no
        // activity or the URL is empty.
        return true;
    }
}
