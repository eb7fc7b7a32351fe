/*
 * Acts only when the animation ends: it reports the stored touch point to the JS bridge as an ad
 * click, hides the adapter's overlay and shows the close button again.
 */
package com.brinotia.listen.adp.adapters;

import android.view.View;
import android.view.animation.Animation;

import com.brinotia.listen.ads.ListenBridgeWebView;

final class CloseAnimationListener implements Animation.AnimationListener {

	private PublicCustomAdapter adapter;
	private int touchX, touchY;

	CloseAnimationListener(PublicCustomAdapter adapter, int touchX, int touchY) {
		this.adapter = adapter;
		this.touchX = touchX;
		this.touchY = touchY;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (adapter.webView != null) {
			((ListenBridgeWebView) adapter.webView).jsBridge.onAdClick(
					touchX + "" + touchY, "", "" + adapter.getRation().type, "");
		}

		// overlayLayout is used without a null check, so it must exist whenever this listener's
		// animation runs.
		adapter.overlayLayout.setVisibility(View.GONE);
		adapter.configInterface
				.setCloseButtonVisibility(View.VISIBLE);
	}
}
