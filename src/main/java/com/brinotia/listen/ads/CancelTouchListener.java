/*
 * Touch handler for the share popup's cancel bar: it greys the label while pressed and restores
 * the blue on release. Only when the release lands inside the bar's visible area does it run the
 * popup's cancel listener and start hiding the popup.
 */
package com.brinotia.listen.ads;

import android.graphics.Color;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinotia.listen.util.L;

final class CancelTouchListener implements View.OnTouchListener {

	private SharePopup popup;
	private TextView label;
	private LinearLayout panel;

	CancelTouchListener(SharePopup popup, TextView label, LinearLayout panel) {
		this.popup = popup;
		this.label = label;
		this.panel = panel;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		try {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (label != null) {
					label.setTextColor(Color.GRAY);
				}
				break;
			case MotionEvent.ACTION_UP:
				if (label != null) {
					label.setTextColor(Color.rgb(0, 122, 255));
				}
				// getLocalVisibleRect gives the visible area in the view's own coordinates, the
				// same space as event.getX and getY, so a release dragged off the bar fails the
				// bounds check and is only logged.
				Rect rect = new Rect();
				view.getLocalVisibleRect(rect);
				if ((event.getX() >= rect.left)
						&& (event.getX() <= rect.right)
						&& (event.getY() >= rect.top)
						&& (event.getY() <= rect.bottom)) {
					if (popup.cancelClickListener != null) {
						popup.cancelClickListener.onClick(panel);
					}
					popup.hide();
				} else {
					L.d("AdsMOGO SDK", event.getX() + ","+ rect.left + "," + rect.right + "," 
									+ rect.top + "," + rect.bottom + ","	+ event.getY());
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
			L.i("AdsMOGO SDK", "sharePopup e:" + e.getMessage());
		}
		// Returning true for every action keeps the whole gesture on this view, so the ACTION_UP
		// arrives after the ACTION_DOWN.
		return true;
	}

}
