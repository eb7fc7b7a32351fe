/*
 * Removes an outgoing ad container midway through a transition. On the first progress report above
 * 0.5 while the layout is transitioning, it clears that flag, releases the JS bridge of the
 * container or of its bridge child, and removes the container from the layout.
 */
package com.brinotia.listen.ads;

import android.view.View;
import android.view.ViewGroup;

import com.brinotia.listen.animation.ProgressListener;

final class FadeListener implements
		ProgressListener {
	private ViewGroup container;
	private ListenLayout layout;

	FadeListener(ListenLayout listenLayout, ViewGroup viewGroup) {
		this.layout = listenLayout;
		this.container = viewGroup;
	}

	@Override
	public final void onProgress(float progress) {
		if ((0.5F < progress) & this.layout.transitioning) {
			// Clearing the flag first makes every later progress value in the same transition skip
			// the removal.
			ListenLayout.clearTransitioning(this.layout, false);

			if (this.container != null) {
				if (!(this.container instanceof ListenBridgeWebView)) {
					int childCount = this.container.getChildCount();
					// Only the first ListenBridgeWebView child has its bridge released, and this
					// happens before the container is removed.
					for (int j = 0;; j++) {
						if (j > childCount - 1)
							break;
						View child = this.container.getChildAt(j);
						if (!(child instanceof ListenBridgeWebView))
							continue;
						((ListenBridgeWebView) child).jsBridge.release();
						break;
					}
				}
				else {
					((ListenBridgeWebView) this.container).jsBridge.release();
				}
				this.layout.removeView(this.container);
			}
		}
	}

}
