/*
 * When run, hides the view and removes it from the layout; a null view is skipped.
 */
package com.brinotia.listen.ads;

import android.view.View;

final class ViewRemover implements Runnable{
	private ListenLayout layout;
	private View view;

	public ViewRemover(ListenLayout listenLayout, View view) {
		this.layout = listenLayout;
		this.view = view;
	}

	@Override
	public final void run() {
		if (this.view != null) {
			this.view.setVisibility(View.GONE);
			this.layout.removeView(this.view);
		}
	}
}
