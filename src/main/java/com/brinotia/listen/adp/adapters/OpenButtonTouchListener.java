package com.brinotia.listen.adp.adapters;

import android.view.MotionEvent;
import android.view.View;

import com.brinotia.listen.ads.ListenBridgeWebView;

/**
 * Second click of a two-click S2S banner: the open button opens the landing page.
 */
final class OpenButtonTouchListener implements View.OnTouchListener {
    private ListenS2sAdapter adapter;
    private int touchX, touchY;

    OpenButtonTouchListener(ListenS2sAdapter adapter, int touchX, int touchY) {
        this.adapter = adapter;
        this.touchX = touchX;
        this.touchY = touchY;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (adapter.adWebView instanceof ListenBridgeWebView) {
                ((ListenBridgeWebView) adapter.adWebView).jsBridge.onAdClick(touchX + "" + touchY,
                        adapter.adResponse.getSid(), "" + adapter.adResponse.getType(), "");
            }
            adapter.getRation().cc = "/1?";
            adapter.handleClick(adapter.lastImageData);
            adapter.openButtonLayout.setVisibility(View.GONE);
            adapter.configInterface.setCloseButtonVisibility(View.VISIBLE);
        }
        return true;
    }
}
