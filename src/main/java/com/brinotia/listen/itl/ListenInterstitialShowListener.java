/*
 * Single no-argument callback an app implements to learn that an interstitial was shown.
 */
package com.brinotia.listen.itl;

public abstract interface ListenInterstitialShowListener {
    public abstract void onInterstitialShowed();
}
