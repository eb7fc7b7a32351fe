/*
 * Runnable that calls showBanner on the adapter passed as the constructor's second argument.
 */
package com.brinotia.listen.adp.adapters;

final class ClickRunnable implements Runnable {

	private AnMobAPIAdapter adapter;

	public ClickRunnable(AnMobAPIAdapter anMobTaskBroadCast,
			AnMobAPIAdapter anMobAPIAdapter) {
		adapter = anMobAPIAdapter;
	}

	@Override
	public final void run() {
		adapter.showBanner();
	}

}
