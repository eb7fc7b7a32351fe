/*
 * Drives the landing-page toolbar buttons from raw touch events, telling buttons apart by their
 * view id. On press it shows the pressed background. On release it hides that background and acts
 * only if the finger is still inside the button's visible area. The action is back, forward,
 * reload or stop on whichever of the two web views exists, opening the share popup, or closing the
 * ad.
 */
package com.brinotia.listen.ads;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.brinotia.listen.splash.ListenSplash;
import com.brinotia.listen.util.ListenLog;

final class ToolbarTouchListener implements View.OnTouchListener {
    private ListenWebView webView;

    public ToolbarTouchListener(ListenWebView mogoWebView) {
        webView = mogoWebView;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {

        if(event.getAction() == MotionEvent.ACTION_DOWN){
            ListenWebView.showPressedBackground(webView, view.getId());
        }
        else if(event.getAction() == MotionEvent.ACTION_UP){
            ListenWebView.hidePressedBackground(webView, view.getId());
            Rect rect = new Rect();
            view.getLocalVisibleRect(rect);
            // A release outside the visible rectangle cancels the press, like a standard button,
            // and is only logged.
            if((event.getX() >= rect.left && event.getX() <= rect.right)
                    && (event.getY() >= rect.top && event.getY() <= rect.bottom)){
                // With neither web view present no button acts, share and close included.
                if (webView.webView == null && webView.adWebView == null)
                    return true;
                // By the branches below, 1 goes back, 2 goes forward, 3 reloads, 4 shares, 5
                // closes, and 6 either stops or reloads depending on the tag.
                int id = view.getId();
                if (id == 1) {
                    if(webView.webView != null)
                        webView.webView.goBack();
                    if(webView.adWebView != null)
                        webView.adWebView.goBack();
                } else if (id == 2) {
                    if(webView.webView!= null)
                        webView.webView.goForward();
                    if(webView.adWebView != null)
                        webView.adWebView.goForward();
                } else if (id == 4) {
                    ListenWebView.showSharePopup(webView);
                } else if (id == 3) {
                    if(webView.webView != null)
                        webView.webView.reload();
                    if(webView.adWebView != null)
                        webView.adWebView.reload();
                } else if (id == 6) {
                    try {
                        // When the tag reads 6, the press stops loading and refreshes each
                        // toolbar's state; any other number reloads. A null or non-numeric tag
                        // throws, and the exception is only printed.
                        int statusFlag = Integer.parseInt(view.getTag().toString());

                        if (statusFlag == 6) {
                            if(webView.webView != null){
                                webView.webView.stopLoading();
                                ListenWebView.updateToolbarState(webView);
                            }
                            if(webView.adWebView != null){
                                webView.adWebView.stopLoading();
                                ListenWebView.updateAdToolbarState(webView);
                            }
                        } else {
                            if(webView.webView != null){
                                webView.webView.reload();
                            }
                            if(webView.adWebView != null){
                                webView.adWebView.reload();
                            }
                        }
                    } catch (Exception localException) {
                        localException.printStackTrace();
                    }
                } else if (id == 5) {
                    // The splash listener hears of the close only for splash-launched pages, and
                    // before closeAd runs.
                    if (ListenSplash.listener != null && webView.isSplash) {
                        ListenSplash.listener.onSplashClose();
                    }
                    webView.closeAd();
                }
            } else {
                ListenLog.d("AdsMOGO SDK", event.getX() + "," + rect.left + "," + rect.right + "," + rect.top + "," + rect.bottom + "," + event.getY());
            }
        }

        // Returning true for every action, moves and cancels included, keeps the view from running
        // its own click handling, so these actions happen only here.
        return true;
    }
}
