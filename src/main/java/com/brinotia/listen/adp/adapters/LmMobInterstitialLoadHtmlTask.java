/*
 * Runnable that LmMobInterstitialRequestTask posts to the config handler; running it passes the
 * adapter and the built ad HTML to the adapter's static createWebView.
 */
package com.brinotia.listen.adp.adapters;

final class LmMobInterstitialLoadHtmlTask implements Runnable {
	private LXmXMXoXbInterstitialAPIAdapter adapter;
	private String html;
	   
	public LmMobInterstitialLoadHtmlTask(LXmXMXoXbInterstitialAPIAdapter w, String html) {
	    this.adapter = w;
	    this.html = html;
	}
	   
	public void run() {
		LXmXMXoXbInterstitialAPIAdapter.createWebView(adapter, html);
	}
	}
