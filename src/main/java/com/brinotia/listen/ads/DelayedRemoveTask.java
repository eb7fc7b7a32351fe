/*
 * Runs on a Timer thread: it cancels the layout's timer and then posts a ViewRemover, so the
 * container is hidden and removed on the handler's thread.
 */
package com.brinotia.listen.ads;

import android.view.ViewGroup;

import java.util.TimerTask;

final class DelayedRemoveTask extends
		TimerTask {
	private ViewGroup container;
	private ListenLayout layout;

	DelayedRemoveTask(ListenLayout listenLayout, ViewGroup viewGroup) {
		this.layout = listenLayout;
		this.container = viewGroup;
	}

	@Override
	public final void run() {
		this.layout.cancelTimer();
		this.layout.handler.post(new ViewRemover(this.layout,
				this.container));
	}
}
