/*
 * Runnable that calls ListenLayout.loadInstalledApps for the given layout when run.
 */
package com.brinotia.listen.ads;

final class LayoutFinisher implements Runnable {
	private ListenLayout layout;

	LayoutFinisher(ListenLayout listenLayout) {
		this.layout = listenLayout;
	}

	@Override
	public final void run() {
		ListenLayout.loadInstalledApps(this.layout);
	}
}
