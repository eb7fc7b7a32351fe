/*
 * Wraps APIAdapter.getApi(url) in a Runnable so the call can be posted or scheduled to run later.
 */
package com.brinotia.listen.adp.adapters;

final class ApiUrlRunnable implements Runnable {
	private APIAdapter adapter;
	private String url;
	
	
	public ApiUrlRunnable(APIAdapter adapter, String url) {
		this.adapter = adapter;
		this.url = url;
	}

	@Override
	public void run() {
		adapter.getApi(url);
	}

}
