package com.brinotia.listen.adp.adapters;

import android.view.View;
import android.view.animation.Animation;

final class OpenButtonHideListener implements Animation.AnimationListener {
    private ListenS2sAdapter adapter;

    OpenButtonHideListener(ListenS2sAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        adapter.openButtonLayout.setVisibility(View.GONE);
        adapter.configInterface.setCloseButtonVisibility(View.VISIBLE);
    }
}
