package com.brinotia.listen.adp.adapters;

import com.brinotia.listen.model.obj.Ration;

final class FtadRequestTask implements Runnable {
	private FXrXaXcXtXaXlAdapter adapter;
	private Ration ration;

	FtadRequestTask(FXrXaXcXtXaXlAdapter adapter, Ration ration) {
		this.adapter = adapter;
		this.ration = ration;
	}

	@Override
	public final void run() {
		FXrXaXcXtXaXlAdapter.requestAd(adapter, ration.key);
	}
}
