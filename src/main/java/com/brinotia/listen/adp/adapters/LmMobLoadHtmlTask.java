/*
 * Runnable posted by LmMobRequestTask; running it passes the adapter and the built banner HTML to
 * LXmXMXoXbAPIAdapter's static createWebView.
 */
package com.brinotia.listen.adp.adapters;

final class LmMobLoadHtmlTask implements Runnable {
	private LXmXMXoXbAPIAdapter adapter;
	private String html;
	   
	public LmMobLoadHtmlTask(LXmXMXoXbAPIAdapter w, String html) {
	    this.adapter = w;
	    this.html = html;
	}
	   
	public void run() {
		LXmXMXoXbAPIAdapter.createWebView(adapter, html);
	}
	}
