package com.brinotia.listen.adp.adapters;

final class LoadAdRunnable2 implements Runnable {

	private PublicCustomAdapter adapter;

	LoadAdRunnable2(PublicCustomAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void run() {
		adapter.notifyAdResult(true, adapter.webView);
	}

}
