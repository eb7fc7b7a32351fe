/*
 * Reports the adapter's request result as success, with its web view, once a page finishes, and
 * decides what happens to links in the ad. http links open in the in-app ListenWebView and are
 * registered in ClickRegistry under this client's toString key. If that launch fails, the entry is
 * removed and the system browser is tried, and a second failure is only logged. Links with the
 * amsg scheme are consumed without action, and other schemes load in place.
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

        final class RenrenWebViewClient extends WebViewClient {
            private RenrenApiAdapter adapter;

            private RenrenWebViewClient(RenrenApiAdapter adapter1) {
                this.adapter = adapter1;
            }

            RenrenWebViewClient(RenrenApiAdapter adapter1, byte unused) {
                this(adapter1);
            }

            @Override
            public final void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                RenrenApiAdapter.notifyRequestResult(this.adapter, true, this.adapter.webView);
            }

            @Override
            public final boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Starts as true, so navigation is still blocked when there is no activity or the
                // URL is empty.
                boolean onShouldOverride = true;
                if (this.adapter.activity != null && !TextUtils.isEmpty(url)) {
                    Uri uri = Uri.parse(url);
                    // For amsg links the host is read and discarded, so these links end here and
                    // are still overridden.
                    if ("amsg".equals(uri.getScheme())) {
                        uri.getHost();
                    } else if ("http".equals(uri.getScheme())) {
                        ClickRegistry.getInstance();
                        String clickKey = this.toString();
                        try {
                            Intent intent = new Intent(adapter.activity, ListenWebView.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("link", url);
                            // The entry is registered before startActivity, so a failed launch
                            // leaves an entry for the catch block to remove.
                            ClickRegistry.getClickMap().put(clickKey, this.adapter);
                            bundle.putString("sendClickSingleton", clickKey);

                            intent.putExtras(bundle);
                            adapter.activity.startActivity(intent);
                        } catch (Exception excpt) {
                            try {
                                ClickRegistry.getClickMap().remove(clickKey);
                                Intent browserIntent = new Intent();
                                browserIntent.setAction("android.intent.action.VIEW");
                                browserIntent.setData(Uri.parse(url));
                                this.adapter.activity.startActivity(browserIntent);
                                this.adapter.getSerialNumber();
                            } catch (Exception e) {
                                // The logged error is the first launch's exception, not the
                                // browser launch's.
                                L.e("AdsMOGO SDK", "AdSame open err:" + excpt);
                            }
                        }
                    } else {
                        // Schemes other than amsg and http, including https, are left for the web
                        // view to load.
                        onShouldOverride = false;
                    }
                }

                return onShouldOverride;
            }
        }
