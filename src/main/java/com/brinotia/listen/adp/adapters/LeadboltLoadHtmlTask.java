/*
 * Runnable carrying an adapter and an HTML string; running it passes both to LeadboltAdapter's
 * static createWebView.
 */
package com.brinotia.listen.adp.adapters;

final class LeadboltLoadHtmlTask implements Runnable {
	  private LeadboltAdapter adapter;
	  private String html;

	  public LeadboltLoadHtmlTask(LeadboltAdapter w, String html) {
	    this.adapter = w;
	    this.html = html;
	  }

	  public void run() {
	    LeadboltAdapter.createWebView(adapter, html);
	  }
	}
