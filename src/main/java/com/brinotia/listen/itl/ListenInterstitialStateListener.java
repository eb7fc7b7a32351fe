/*
 * Single callback an app implements to receive a boolean interstitial state change.
 */
package com.brinotia.listen.itl;

public abstract interface ListenInterstitialStateListener {
    public abstract void onInterstitialStateChange(boolean paramBoolean);
}
