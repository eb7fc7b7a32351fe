/*
 * Wraps PublicCustomAdapter.loadAdHtml(url) in a Runnable so the load can be posted to a handler.
 */
package com.brinotia.listen.adp.adapters;

final class LoadUrlRunnable implements Runnable {
	private PublicCustomAdapter adapter;
	private String url;
	
	
	public LoadUrlRunnable(PublicCustomAdapter adapter, String url) {
		this.adapter = adapter;
		this.url = url;
	}

	@Override
	public void run() {
		adapter.loadAdHtml(url);
	}

}
