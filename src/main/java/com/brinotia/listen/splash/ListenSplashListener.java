/*
 * Splash callbacks: from the core, onSplashClickAd comes once per shown ad, onSplashRealClickAd on
 * every click.
 */
package com.brinotia.listen.splash;

public interface ListenSplashListener {
    public void onSplashError(String errorMessage);
    public void onSplashClose();
    public void onSplashClickAd(String platName);
    public void onSplashSucceed();
    public void onSplashRealClickAd(String platName);
}
