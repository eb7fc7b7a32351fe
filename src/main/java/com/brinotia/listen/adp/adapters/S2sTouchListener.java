package com.brinotia.listen.adp.adapters;

import android.view.MotionEvent;
import android.view.View;

import com.brinotia.listen.ads.ListenBridgeWebView;

/**
 * Keeps the touch point of the S2S banner for S2sWebViewClient and passes touches to the bridge.
 */
final class S2sTouchListener implements View.OnTouchListener {
    private ListenS2sAdapter adapter;

    S2sTouchListener(ListenS2sAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            adapter.touchX = motionEvent.getX();
            adapter.touchY = motionEvent.getY();
            adapter.isClicked = true;
            if (adapter.adWebView instanceof ListenBridgeWebView) {
                ((ListenBridgeWebView) adapter.adWebView).jsBridge.onTouchDown(adapter.touchX, adapter.touchY,
                        adapter.adResponse.getSid(), "" + adapter.adResponse.getType());
            }
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            if (adapter.adWebView instanceof ListenBridgeWebView) {
                ((ListenBridgeWebView) adapter.adWebView).jsBridge.onTouchUp(motionEvent.getX(), motionEvent.getY(),
                        adapter.adResponse.getSid(), "" + adapter.adResponse.getType());
            }
        }
        return false;
    }
}
