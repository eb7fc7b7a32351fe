/*
 * Thread that hands the given container to the layout core's clearViews, so that call runs off the
 * caller's thread.
 */
package com.brinotia.listen.ads;

import android.view.ViewGroup;

final class ViewCleanupThread extends
		Thread {
	private ViewGroup container;
	private ListenLayout layout;

	ViewCleanupThread(ListenLayout listenLayout,
			ViewGroup viewGroup) {
		this.layout = listenLayout;
		this.container = viewGroup;
	}

	@Override
	public final void run() {
		this.layout.core.clearViews(this.container);
	}
}
