package com.brinotia.listen.ads;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * Chrome client of the landing page of the ycm SDK: full-screen custom views (video) go into a
 * container over the page, which closeAd takes down again; progress drives the toolbar.
 */
final class AdWebChromeClient extends WebChromeClient {
    private ListenWebView activity;

    AdWebChromeClient(ListenWebView activity) {
        this.activity = activity;
    }

    @Override
    public final void onShowCustomView(View view, CustomViewCallback callback) {
        if (activity.customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        if (activity.customViewContainer == null) {
            activity.customViewContainer = new FrameLayout(activity);
            activity.addContentView(activity.customViewContainer, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        activity.customViewContainer.addView(view);
        activity.customViewContainer.setVisibility(View.VISIBLE);
        activity.customView = view;
        activity.customViewCallback = callback;
    }

    @Override
    public final void onHideCustomView() {
        if (activity.customView == null) {
            return;
        }
        activity.customView.setVisibility(View.GONE);
        activity.customViewContainer.removeView(activity.customView);
        activity.customViewContainer.setVisibility(View.GONE);
        activity.customView = null;
        activity.customViewCallback.onCustomViewHidden();
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        if (newProgress < 100) {
            ListenWebView.showLoadingState(activity);
        } else {
            ListenWebView.updateAdToolbarState(activity);
        }
        super.onProgressChanged(view, newProgress);
    }
}
