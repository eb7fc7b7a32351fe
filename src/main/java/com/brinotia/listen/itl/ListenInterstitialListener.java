/*
 * Callbacks an app implements to follow an interstitial through init, display, clicks, close,
 * staleness and video rewards. Two of them return a boolean decision to the caller, and two hand
 * an adapter class or a view back to the SDK.
 */
package com.brinotia.listen.itl;

import android.view.View;

import com.brinotia.listen.adapter2.ListenCustomEventPlatformEnum;
import com.brinotia.listen.adapter2.ListenInterstitialCustomEventPlatformAdapter;

public abstract interface ListenInterstitialListener {
    public abstract Class<? extends ListenInterstitialCustomEventPlatformAdapter> getCustomEvemtPlatformAdapterClass(
            ListenCustomEventPlatformEnum paramAdsMogoCustomEventPlatformEnum);

    public abstract void onInitFinish();

    public abstract boolean onInterstitialClickCloseButton();

    public abstract void onInterstitialClickAd(String paramString);

    public abstract void onInterstitialRealClickAd(String paramString);

    public abstract void onShowInterstitialScreen(String paramString);

    public abstract boolean onInterstitialStaleDated(String paramString);

    public abstract View onInterstitialGetView();

    public abstract void onInterstitialCloseAd(boolean paramBoolean);

    public abstract void onVideoReward(String rewardName, double rewardAmount);
}
