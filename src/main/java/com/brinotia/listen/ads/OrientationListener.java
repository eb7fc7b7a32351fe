/*
 * Sensor-driven listener for the full-screen ad dialog. When the configured orientation differs
 * from the recorded one, it updates the owner's orientation and landscape flag and re-lays out a
 * shown ad with its stored content, style and size.
 */
package com.brinotia.listen.ads;

import android.content.Context;
import android.view.OrientationEventListener;

import com.brinotia.listen.util.L;

final class OrientationListener extends OrientationEventListener {

	private ShowFullScreenDialog owner;

	OrientationListener(ShowFullScreenDialog dialog, Context context) {
		super(context);
		this.owner = dialog;
	}

	@Override
	public final void onOrientationChanged(int orientation) {
		int tempOrientation = owner.context.getResources().getConfiguration().orientation;
		// The sensor fires often, so work happens only when the configuration orientation has
		// actually changed.
		if (tempOrientation != owner.currentOrientation) {
			synchronized (this) {
				owner.currentOrientation = tempOrientation;
				L.d("AdsMOGO SDK", "Dialog Orientation Changed");
				// 2 and 1 are Configuration.ORIENTATION_LANDSCAPE and ORIENTATION_PORTRAIT; any
				// other value leaves isLandscape as it was.
				if (tempOrientation == 2) {
					owner.isLandscape = true;
				} else if (tempOrientation == 1) {
					owner.isLandscape = false;
				}
				if (owner.adapter != null && owner.adShown) {
					owner.AdChanged(owner.adContent, owner.adShown, owner.adStyle,owner.adWidth, owner.adHeight);
				}
			}
		}
	}
}
