/*
 * Builds and attaches the ad web view for HTML content, creating views on whatever thread runs it.
 * The new WebView is stored on the adapter, starts invisible with JavaScript on and scrollbars
 * off, and loads the HTML with about:blank as its base. It is then added through the config
 * interface at the adapter's width and height.
 */
package com.brinotia.listen.adp.adapters;

import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.brinotia.listen.util.L;

        final class RenrenDisplayRunnable implements Runnable {
            private RenrenApiAdapter adapter;
            private String html;

            public RenrenDisplayRunnable(RenrenApiAdapter adapter, String html) {
                this.adapter = adapter;
                this.html = html;
            }

            @Override
            public final void run() {
                // With no activity, no view is created and no request result is reported.
                if (this.adapter.activity != null) {
                    L.i("AdsMOGO SDK", "AdSame API display Ad");
                    this.adapter.webView = new WebView(this.adapter.activity);
                    // The view stays invisible here; RenrenWebViewClient.onPageFinished later
                    // reports the result with this same view.
                    this.adapter.webView.setVisibility(View.INVISIBLE);
                    this.adapter.webView.getSettings().setJavaScriptEnabled(true);
                    this.adapter.webView.setHorizontalScrollBarEnabled(false);
                    this.adapter.webView.setVerticalScrollBarEnabled(false);
                    this.adapter.webView.setWebViewClient(new RenrenWebViewClient(this.adapter, (byte) 0));
                    this.adapter.webView.loadDataWithBaseURL("about:blank", this.html, "text/html", "UTF-8", (String) null);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) this.adapter.adWidth, (int) this.adapter.adHeight);
                    // Rule 13 with value -1 is RelativeLayout.CENTER_IN_PARENT set to true, which
                    // centers the ad in its parent.
                    params.addRule(13, -1);
                    this.adapter.configInterface.addMogoView(this.adapter.webView, params);
                }
            }
        }
