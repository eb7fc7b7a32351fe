/*
 * Posted by CloseButtonLayout to apply the layout params it built from the chosen size to
 * closeContainer within parentLayout.
 */
package com.brinotia.listen.ads;

import android.widget.RelativeLayout;

final class LayoutUpdater implements Runnable {
	private CloseButtonLayout outer;
	private RelativeLayout.LayoutParams params;

	LayoutUpdater(CloseButtonLayout closeButtonLayout,
			 RelativeLayout.LayoutParams layoutParams) {
		this.outer = closeButtonLayout;
		this.params = layoutParams;
	}

	@Override
	public final void run() {
		this.outer.parentLayout.updateViewLayout(outer.layout.closeContainer, params);
	}
}
