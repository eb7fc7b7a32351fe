package com.brinotia.listen.adp.adapters;

final class FtadDisplayTask implements Runnable {
	private FXrXaXcXtXaXlAdapter adapter;
	private String html;

	FtadDisplayTask(FXrXaXcXtXaXlAdapter adapter, String html) {
		this.adapter = adapter;
		this.html = html;
	}

	@Override
	public final void run() {
		adapter.showAdHtml(html);
	}
}
