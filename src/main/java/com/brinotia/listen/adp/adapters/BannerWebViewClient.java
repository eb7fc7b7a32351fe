package com.brinotia.listen.adp.adapters;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.concurrent.TimeUnit;

/**
 * Client of APIAdapter's banner: the loaded page is the ad (success and one impression event); a
 * link in it opens the landing page.
 */
final class BannerWebViewClient extends WebViewClient {
    private APIAdapter adapter;
    private boolean shown = false;

    BannerWebViewClient(APIAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (shown) {
            return;
        }
        shown = true;
        APIAdapter.notifyRequestResult(adapter, true, view);
        if (adapter.adInfo != null) {
            APIAdapter.executor.schedule(new ApiCountTask(adapter, "1", adapter.sessionId, adapter.adInfo.id), 0,
                    TimeUnit.MILLISECONDS);
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        APIAdapter.openLandingPage(adapter, view.getContext(), url);
        return true;
    }
}
