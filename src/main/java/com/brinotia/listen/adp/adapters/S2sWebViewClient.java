/*
 * WebViewClient for ListenS2sAdapter's ad view that decides when the ad counts as loaded and how
 * taps become clicks. With mogoJsState at or below zero, a finished page means success. Otherwise
 * the page signals through special URLs on the adsmogo domain, counting load actions until
 * loadState reaches mogoJsState, or failing on an error action. Page starts may report an
 * impression and, like page errors, are forwarded to a ListenBridgeWebView's jsBridge. Other URLs
 * become clicks; when the response enables cc, a tap is accepted only inside an inset rectangle of
 * the ad, and taps outside it toggle the open button.
 */
package com.brinotia.listen.adp.adapters;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brinotia.listen.ads.ListenBridgeWebView;
import com.brinotia.listen.util.ListenLog;
import com.brinotia.listen.util.ListenScreenCalc;

final class S2sWebViewClient extends WebViewClient {
    private ListenS2sAdapter adapter;

    S2sWebViewClient(ListenS2sAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        // When the page sends no signal URLs, finishing the load alone counts as success;
        // otherwise success waits for load actions in shouldOverrideUrlLoading.
        if (adapter.mogoJsState <= 0) {
            ListenLog.d("AdsMOGO SDK", "s2s succeed");
            adapter.notifyAdResult(true, view);
        }
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        // report count
        if (adapter.adResponse != null
                && adapter.adResponse.getStatus() == 1
                && adapter.configCenter.getIsJsCount()) {
            // Counts only for a response with status 1 and with JS counting on in the config
            // center, and it does so on each such page start.
            adapter.reportImpression();
        }

        // The bridge exists only on a ListenBridgeWebView; a plain WebView gets no page-start
        // notice.
        if (adapter.adWebView != null
                && adapter.adWebView instanceof ListenBridgeWebView) {
            ((ListenBridgeWebView) adapter.adWebView).jsBridge.onPageStarted(view);
        }
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode,
                                      String description, String failingUrl) {
        if (adapter.adWebView != null
                && adapter.adWebView instanceof ListenBridgeWebView)
            ((ListenBridgeWebView) adapter.adWebView).jsBridge.onReceivedError(description);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {

        // The domain template filled with adsmogo, www and adsmogo marks signal URLs from the
        // page's script; they are handled here and never loaded.
        if (url.startsWith(String
                .format(adapter.domainTemplate, "adsmogo", "www", "adsmogo"))) {

            if (adapter.mogoJsState > 0) {
                // only for report action
                if (url.equals(String.format(adapter.domainTemplate,
                        "adsmogo", "www", "adsmogo")
                        + "?action=load")) {
                    // Counts load signals. For example, with mogoJsState 3 the third ?action=load
                    // reports success, and any later one reports it again.
                    adapter.loadState++;
                    if (adapter.loadState >= adapter.mogoJsState) {
                        ListenLog.d("AdsMOGO SDK", "s2s succeed");
                        adapter.notifyAdResult(true, view);
                    }
                } else if (url.equals(String.format(
                        adapter.domainTemplate, "adsmogo", "www",
                        "adsmogo") + "?action=error")) {
                    ListenLog.e("AdsMOGO SDK", "s2s img err");
                    // ?action=error fails the ad at once, whatever loadState holds.
                    adapter.notifyAdResult(false, null);
                } else {
                    ListenLog.e("AdsMOGO SDK", "nonsupport url:" + url);
                }
            } else {
                ListenLog.e("AdsMOGO SDK",
                        "s2s shouldOverrideUrlLoading err:adsmogoJs<=0");
            }

            // Signal URLs are swallowed whether or not they were recognised.
            return true;
        } else if (adapter.adResponse != null && adapter.adResponse.isCc()) {
            // In cc mode the URL is stored as lastImageData before any tap check.
            adapter.lastImageData = url;
            // Without a recorded tap, a cc-mode navigation is blocked and not counted as a click.
            if (adapter.isClicked) {
                // insets of the clickable area, "left,top,right,below"
                int left = 32, top = 10, right = 32, below = 10;
                // cc may carry four comma-separated insets; for example, '20,5,20,5' gives left
                // 20, top 5, right 20 and below 5. A value of 'cc', an empty value, or fewer than
                // four parts keeps the defaults.
                try {
                    if (adapter.adResponse != null
                            && !TextUtils.isEmpty(adapter.adResponse.getCc())
                            && !adapter.adResponse.getCc().equals("cc")) {
                        String[] xy = adapter.adResponse.getCc().split(",");
                        if (xy.length > 3) {
                            left = Integer.parseInt(xy[0]);
                            top = Integer.parseInt(xy[1]);
                            right = Integer.parseInt(xy[2]);
                            below = Integer.parseInt(xy[3]);
                        }
                    }
                } catch (Exception e) {
                    // Restores left, top and right. below needs no reset, because it is assigned
                    // last and is therefore still 10 whenever a parse fails.
                    ListenLog.i("AdsMOGO SDK", "get xy err:" + e);
                    left = 32;
                    right = 32;
                    top = 10;
                }
                // Each inset is converted with adapter.density before it is compared with the
                // touch coordinates.
                left = ListenScreenCalc.convertToScreenPixels(left,
                        adapter.density);
                top = ListenScreenCalc.convertToScreenPixels(top, adapter.density);
                right = ListenScreenCalc.convertToScreenPixels(right, adapter.density);
                below = ListenScreenCalc.convertToScreenPixels(below, adapter.density);
                ListenLog.i("AdsMOGO SDK", "ad onTouch , touchX:" + adapter.touchX
                        + ",touchY:" + adapter.touchY + ",left：" + left
                        + ",top:" + top + ",right:" + right + ",below:"
                        + below);
                // An accepted tap lies inside the ad minus the insets; for example, a 320-wide ad
                // with left and right of 64 accepts touchX from 64 to 256.
                if (adapter.touchX >= left
                        && adapter.touchX <= adapter.adWidth - right
                        && adapter.touchY >= top
                        && adapter.touchY <= adapter.adHeight
                        - below) {
                    // If the open button is visible, an inside tap only calls toggleOpenButton(0,
                    // 0) and returns false, which lets the WebView load the URL itself.
                    if (adapter.openButtonLayout != null
                            && adapter.openButtonLayout.getVisibility() == View.VISIBLE) {

                        if (adapter.openButtonLayout != null) {
                            adapter.toggleOpenButton(0, 0);
                            return false;
                        }
                    }

                    if (adapter.adWebView instanceof ListenBridgeWebView) {
                        ((ListenBridgeWebView) adapter.adWebView).jsBridge.onAdClick(adapter.touchX
                                + "" + adapter.touchY, adapter.adResponse.getSid(), adapter.adResponse.getType() + "", "");
                    }

                    // Records the tap on the ration as 'x,y&' with truncated coordinates; for
                    // example, a touch at 120.7, 30.2 gives '120,30&'. This happens before
                    // handleClick runs.
                    adapter.getRation().cc = ((int) adapter.touchX + "" + "," + (int) adapter.touchY + "&");
                    adapter.handleClick(url);
                } else {
                    // Taps outside the inset rectangle pass their coordinates to toggleOpenButton
                    // instead of clicking.
                    adapter.toggleOpenButton((int) adapter.touchX, (int) adapter.touchY);
                }
            }
            // In cc mode the WebView is kept from navigating, except in the open-button case
            // above.
            return true;
        } else {
            // Without cc, any other URL is treated as a click and kept out of the ad view.
            adapter.handleClick(url);
            return true;
        }
    }
}
