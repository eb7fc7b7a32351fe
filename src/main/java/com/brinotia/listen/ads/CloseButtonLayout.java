/*
 * Sizes an ad's close-button overlay whenever this layout changes size. It picks a usable size
 * from the container or the parent layout and attaches the close button to closeContainer with
 * shared params. It then posts a LayoutUpdater that gives closeContainer that size. The button,
 * its params and closeContainer are kept on the ListenLayout and reused across size changes.
 */
package com.brinotia.listen.ads;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.brinotia.listen.util.ListenScreenCalc;

final class CloseButtonLayout extends
		RelativeLayout {
	private ViewGroup container;
	final RelativeLayout parentLayout;
	final ListenLayout layout;
	private Activity activity;

	CloseButtonLayout(ListenLayout listenLayout, Context context,
			ViewGroup viewGroup, RelativeLayout relativeLayout,
			Activity activity) {
		super(context);
		this.layout = listenLayout;
		this.container = viewGroup;
		this.parentLayout = relativeLayout;
		this.activity = activity;
	}

	@Override
	protected final void onSizeChanged(int width, int height,
			int oldWidth, int oldHeight) {
		try {
			int w = this.container.getWidth();
			int h = this.container.getHeight();

			// A size counts as usable only above 100 by 20. Measured sizes are tried only when
			// both current dimensions are too small, and the parent's measured size is used if
			// either is still too small. Example: a container 80 wide and 300 high skips its own
			// measured size and takes the parent's.
			if ((w <= 100) && (h <= 20)) {
				w = this.container.getMeasuredWidth();
				h = this.container.getMeasuredHeight();
			}
			if ((w <= 100) || (h <= 20)) {
				w = this.parentLayout.getMeasuredWidth();
				h = this.parentLayout.getMeasuredHeight();
			}
			if ((w > 100) && (h > 20)) {
				RelativeLayout.LayoutParams layoutparamsA = new RelativeLayout.LayoutParams(
						w, h);
				layoutparamsA.addRule(13, -1);

				// Created once, 18 dp square scaled by screen density, and only for ad types 2 and
				// 16; other types leave the params null.
				if (this.layout.closeButtonParams == null) {
					if (this.layout.configCenter.getAdType() == 2) {
						this.layout.closeButtonParams = new RelativeLayout.LayoutParams(
								(int) (18.0D * ListenScreenCalc.getDensity(activity)),
								(int) (18.0D * ListenScreenCalc.getDensity(activity)));
						this.layout.closeButtonParams.addRule(11, -1);
						this.layout.closeButtonParams.setMargins(0, 0, 0, 0);
					}
					else if (this.layout.configCenter.getAdType() == 16) {
						this.layout.closeButtonParams = new RelativeLayout.LayoutParams(
								(int) (18.0D * ListenScreenCalc.getDensity(activity)),
								(int) (18.0D * ListenScreenCalc.getDensity(activity)));
						this.layout.closeButtonParams.addRule(11, -1);
						this.layout.closeButtonParams.setMargins(0, 0, 0, 0);
					}
				}
				if (this.layout.closeButton == null) {
					this.layout.closeButton = null;
					this.layout.closeButton = new Button(this.activity);
					this.layout.closeButton
							.setBackgroundDrawable(this.layout.closeIcon);
				} else {
					// A view can have only one parent, so the old parent is emptied before the
					// button is added again.
					ViewParent parent = this.layout.closeButton
							.getParent();
					if (parent != null) {
						((RelativeLayout) parent).removeAllViews();
					}
				}
				this.layout.closeContainer.addView(this.layout.closeButton,
						this.layout.closeButtonParams);
				// Posted so the resize runs after the current size change instead of inside it.
				this.layout.handler.post(new LayoutUpdater(this, layoutparamsA));
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
	}
}
