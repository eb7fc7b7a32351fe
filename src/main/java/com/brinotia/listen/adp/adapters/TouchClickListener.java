/*
 * Reports an ad click to the interstitial adapter on each touch-down and returns false, so the
 * view's own touch handling still runs.
 */
package com.brinotia.listen.adp.adapters;

import android.view.MotionEvent;
import android.view.View;

// 点击事件封装类
final class TouchClickListener implements View.OnTouchListener {
    private BeiJingMobileInterstitialApiAdapter adapter;
    TouchClickListener(BeiJingMobileInterstitialApiAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final boolean onTouch(View link, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            adapter.onAdClicked();
        }
        return false;
    }

}
