/*
 * Touch listener for the custom ad's web view. It forwards press and release coordinates to the JS
 * bridge, tagged with the ration type. For a loaded ad of type 6, a press also calls
 * handleAdClick.
 */
package com.brinotia.listen.adp.adapters;

import android.view.MotionEvent;
import android.view.View;

import com.brinotia.listen.ads.ListenBridgeWebView;

final class PublicCustomBridgeTouchListener implements View.OnTouchListener {

	private PublicCustomAdapter adapter;

	PublicCustomBridgeTouchListener(PublicCustomAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {

			// Coordinates are relative to the touched view, in pixels.
			float ff = event.getX();
			float ff2 = event.getY();

			if (adapter.webView != null) {
				((ListenBridgeWebView) adapter.webView).jsBridge.onTouchDown( ff, ff2, "",
						"" + adapter.getRation().type);
			}

			// type 6 ads count a touch as a click
			if (adapter.customAd != null
					&& adapter.customAd.type == 6) {
				adapter.handleAdClick();
			}

		} // end if MotionEvent.ACTION_DOWN
		else if (event.getAction() == MotionEvent.ACTION_UP) {
			float ff = event.getX();
			float ff2 = event.getY();

			// 屏幕X,Y
			if (adapter.webView != null) {
				((ListenBridgeWebView) adapter.webView).jsBridge.onTouchUp( ff, ff2, "",
						"" + adapter.getRation().type);
			}

		} // end if MotionEvent.ACTION_UP
		else if (event.getAction() == MotionEvent.ACTION_MOVE) {
		}
		// Returning false lets the web view still process the touch itself.
		return false;
	}
}
