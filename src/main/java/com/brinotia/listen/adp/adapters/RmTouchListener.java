package com.brinotia.listen.adp.adapters;

import android.view.MotionEvent;
import android.view.View;

final class RmTouchListener implements View.OnTouchListener {
    private ListenS2sAdapter adapter;

    RmTouchListener(ListenS2sAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            adapter.reportClick();
        }
        return false;
    }
}
