/*
 * Allows pinch zoom in the ad web view only while more than one finger is down. Any single-finger
 * event switches zoom support and the built-in controls off again.
 */
package com.brinotia.listen.ads;

import android.view.MotionEvent;
import android.view.View;

final class ZoomTouchListener implements View.OnTouchListener {

    private ListenWebView webView;

    ZoomTouchListener(ListenWebView mogoWebView) {
        super();
        webView = mogoWebView;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {

        // zoom is only enabled while more than one finger is down
        if (event.getPointerCount() > 1) {
            webView.adWebView.getSettings().setSupportZoom(true);
            webView.adWebView.getSettings().setBuiltInZoomControls(true);
        } else {
            webView.adWebView.getSettings().setSupportZoom(false);
            webView.adWebView.getSettings().setBuiltInZoomControls(false);
        }

        // Returning false lets the web view handle this same event after the settings change, so
        // the pinch gesture still zooms.
        return false;
    }
}
