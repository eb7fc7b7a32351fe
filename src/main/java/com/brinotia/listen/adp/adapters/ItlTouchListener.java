package com.brinotia.listen.adp.adapters;

import android.view.MotionEvent;
import android.view.View;

import com.brinotia.listen.ads.ListenBridgeWebView;

final class ItlTouchListener implements View.OnTouchListener {
    private ListenItlAdapter adapter;

    ItlTouchListener(ListenItlAdapter listenItlAdapter) {
        adapter = listenItlAdapter;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        float x, y;
        // Sends touch-down and touch-up coordinates, with the ad's sid and its type as a string,
        // to the JS bridge only when the web view is a ListenBridgeWebView. Other actions are ignored,
        // and the event is never consumed.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            x = motionEvent.getX();
            y = motionEvent.getY();
            if (adapter.webView != null && adapter.webView instanceof ListenBridgeWebView) {
                ((ListenBridgeWebView) adapter.webView).jsBridge.onTouchUp(x, y, adapter.adInfo.getSid(), "" + adapter.adInfo.getType());
            }
        } else if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            x = motionEvent.getX();
            y = motionEvent.getY();
            if (adapter.webView != null && adapter.webView instanceof ListenBridgeWebView) {
                ((ListenBridgeWebView) adapter.webView).jsBridge.onTouchDown(x, y, adapter.adInfo.getSid(), "" + adapter.adInfo.getType());
            }
        } else {
            motionEvent.getAction();
        }
        return false;
    }
}
