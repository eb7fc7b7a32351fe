/*
 * Counts one interstitial click on each touch-down of the view it is attached to, and returns
 * false so the touch still reaches the view's own handlers.
 */
package com.brinotia.listen.adp.adapters;

import android.view.MotionEvent;
import android.view.View;

final class ItlClickCountListener implements View.OnTouchListener {
    private ListenItlAdapter adapter;

    ItlClickCountListener(ListenItlAdapter listenItlAdapter) {
        adapter = listenItlAdapter;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            adapter.sendInterstitialClickCount();
        }

        return false;
    }
}
