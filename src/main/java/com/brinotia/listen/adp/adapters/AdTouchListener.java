/*
 * Handles touches on an ad view. On press it forwards the point to the web view's JS bridge, then
 * checks whether the press falls inside an inner click zone framed by four margins. The margins
 * default to 32, 10, 32, 10 units, may be replaced by the ad's comma-separated cc field, and are
 * scaled with the adapter's density. A press inside the zone either calls
 * PublicCustomAdapter.toggleClickButton, when the overlay is showing, or records the point and
 * calls handleAdClick. A press in the margins goes to toggleClickButton with its coordinates, and
 * a release is only forwarded to the bridge.
 */
package com.brinotia.listen.adp.adapters;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.brinotia.listen.ads.ListenBridgeWebView;
import com.brinotia.listen.util.L;
import com.brinotia.listen.util.ListenScreenCalc;

final class AdTouchListener implements
		android.view.View.OnTouchListener {
	private PublicCustomAdapter adapter;
	AdTouchListener(PublicCustomAdapter adapter) {
		this.adapter = adapter;
	}
	public final boolean onTouch(View view, MotionEvent motionevent) {
		// Default margins in left, top, right, bottom order, in unscaled units; the catch below
		// restores these same values if parsing fails.
		int left = 32;
		int top = 10;
		int rigth = 32;
		int below = 10;
		
		if (motionevent.getAction() == MotionEvent.ACTION_DOWN) {
			float ff = motionevent.getX();
			float ff2 = motionevent.getY();
			if (adapter.webView != null) {
				((ListenBridgeWebView) adapter.webView).jsBridge
						.onTouchDown( ff, ff2, "", "" + adapter.getRation().type);
			}
			float touchX = motionevent.getX();
			float touchY = motionevent.getY();
			
			try {
				if (adapter.customAd != null) {
					if (!TextUtils.isEmpty(adapter.customAd.cc)) {
						// cc must hold at least four comma-separated integers, read as
						// left,top,right,bottom; with three or fewer parts the defaults stay, and
						// a non-number throws into the catch. Example: "20,5,20,5" gives margins
						// of 20, 5, 20 and 5.
						String aa[] = adapter.customAd.cc.split(",");
						if (aa.length > 3) {
							left = Integer.parseInt(aa[0]);
							top = Integer.parseInt(aa[1]);
							rigth = Integer.parseInt(aa[2]);
							below = Integer.parseInt(aa[3]);
						}
					}
				}
			}catch(Exception e) {
				L.i("AdsMOGO SDK", "get xy err:"+e);
				left = 32;
				top = 10;
				rigth = 32;
				below = 10;
			}
			
			
			// Margins are scaled with adapter.density before the comparison below, because
			// MotionEvent reports the touch point in pixels relative to the view.
			left = ListenScreenCalc.convertToScreenPixels(left,
					adapter.density);
			top = ListenScreenCalc.convertToScreenPixels(top, adapter.density);
			rigth = ListenScreenCalc.convertToScreenPixels(rigth,
					adapter.density);
			below = ListenScreenCalc.convertToScreenPixels(below,
					adapter.density);

			L.i("AdsMOGO SDK", "ad onTouch , touchX:"
					+ touchX + ",touchY:" + touchY + ",left：" + left + ",top:"
					+ top + ",right:" + rigth + ",below:" + below);
			// 在点击区域内
			if (!((touchX < left)
					|| (touchX > ((float) view.getWidth()) - rigth)
					|| (touchY < top) || (touchY > (((float) view.getHeight()) - below)))) {

				// getVisibility() == 0 is View.VISIBLE; while the overlay shows, a press inside
				// the zone calls toggleClickButton with 0,0 and is not counted as a click.
				if (adapter.overlayLayout != null && adapter.overlayLayout.getVisibility() == 0) {
					
					if (adapter.overlayLayout != null) {
						PublicCustomAdapter.toggleClickButton(adapter, 0, 0);
					}
					
				}else{
					// Stores the press as "x,y&" on the ration before handleAdClick, so a touch at
					// 120.7,45.2 stores "120,45&"; the bridge gets the two ints joined with no
					// separator, "12045".
					adapter.getRation().cc = ((int) touchX) + ","
					+ ( (int) touchY) + "&" ;
					if (adapter.webView != null) {
						((ListenBridgeWebView) adapter.webView).jsBridge.onAdClick((int) touchX + ""
										+ (int)  touchY, "", ""  + adapter.getRation().type, "");
					}

					adapter.handleAdClick();
					
				}
			} else {
				// A press in the margin area is not counted as a click here; its coordinates go to
				// toggleClickButton instead.
				PublicCustomAdapter.toggleClickButton(adapter, (int) touchX, (int) touchY);
			}
		} else if (motionevent.getAction() == MotionEvent.ACTION_UP) {
			float ff = motionevent.getX();
			float ff2 = motionevent.getY();

			if (adapter.webView != null) {
				((ListenBridgeWebView) adapter.webView).jsBridge
						.onTouchUp( ff, ff2, "", "" + adapter.getRation().type);
			}
		} else if (motionevent.getAction() == MotionEvent.ACTION_MOVE) {
		}
		// Returning false leaves the event unconsumed, so the view's own touch handling still
		// runs.
		return false;
	}
}
