/*
 * Wraps one call to the interstitial adapter's loadAdHtml as a Runnable, passing the stored string
 * when it runs.
 */
package com.brinotia.listen.adp.adapters;

/**
 * 中间执行类
 */
final class RefreshRunnable implements Runnable {
    private BeiJingMobileInterstitialApiAdapter adapter;
    private String value;
    public RefreshRunnable(BeiJingMobileInterstitialApiAdapter adapter, String value) {
        this.adapter = adapter;
        this.value = value;
    }
    @Override
    public final void run() {
        adapter.loadAdHtml(value);
    }
}
