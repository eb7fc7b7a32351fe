/*
 * Animation listener on the share popup's opening slide that brings back the dim backdrop when the
 * slide starts.
 */
package com.brinotia.listen.ads;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;

final class PopupOpenListener implements Animation.AnimationListener {
	private SharePopup popup;

	PopupOpenListener(SharePopup popup) {
		this.popup = popup;
	}

	@Override
	public final void onAnimationStart(Animation arg0) {
		// show sets the dim view GONE before the panel animates, so it reappears here and fades
		// from 30% to full opacity over 180 ms, the panel's own duration.
		if (popup.dimView != null) {
			popup.dimView.setVisibility(View.VISIBLE);
			View view = popup.dimView;

			AlphaAnimation fadeIn = new AlphaAnimation(0.3f, 1);
			fadeIn.setInterpolator(new AccelerateDecelerateInterpolator());

			AnimationSet animation = new AnimationSet(true);
			animation.addAnimation(fadeIn);
			animation.setDuration(180);
			view.startAnimation(animation);
		}
	}

	@Override
	public final void onAnimationRepeat(Animation arg0) {

	}

	@Override
	public final void onAnimationEnd(Animation arg0) {

	}
}
