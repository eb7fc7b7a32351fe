/*
 * Passes each finger-down on the ad web view to AXdXwXoApiAdapter.handleTouchDown.
 */
package com.brinotia.listen.adp.adapters;

import android.view.MotionEvent;
import android.view.View;

final class WebAdTouchListener implements View.OnTouchListener {
	private WebAdLoader parentLoader;

	WebAdTouchListener(WebAdLoader parentLoader) {
		this.parentLoader = parentLoader;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			AXdXwXoApiAdapter.handleTouchDown(parentLoader.adapter);
		}
		// Returning false leaves the touch for the web view to handle as usual.
		return false;
	}
}
