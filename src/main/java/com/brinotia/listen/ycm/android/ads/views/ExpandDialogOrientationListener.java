/*
 * Resizes an ExpandWebDialog to fill the screen again after a rotation. The dialog's main layout,
 * inner layout, web view and window all get the new usable width and height. The dialog's
 * oriObject lock guards the whole update.
 */
package com.brinotia.listen.ycm.android.ads.views;

import android.app.Activity;
import android.graphics.Rect;
import android.view.Window;

import com.brinotia.listen.ycm.android.ads.listener.AdOrientationChangeListener;
import com.brinotia.listen.ycm.android.ads.util.LogUtil;

final class ExpandDialogOrientationListener implements
		AdOrientationChangeListener {
	private ExpandWebDialog dialog;

	ExpandDialogOrientationListener(ExpandWebDialog wv) {
		dialog = wv;
	}

	@Override
	public final void onOrientationChanged(int changedTo) {

		synchronized (dialog.oriObject) {

			LogUtil.addLog("expandDialog onOrientationChanged");

			// These are assigned in the dialog's onCreate, so a callback that arrives earlier is
			// ignored.
			if (dialog.mainLayout == null || dialog.mLayout == null
					|| dialog.mWebView == null) {

				return;
			}
			// For a non-Activity context the rect stays empty, with top 0, so the full display
			// height is used.
			Rect rectgle = new Rect();
			if (dialog.mContext instanceof Activity) {
				Window window = ((Activity) dialog.mContext).getWindow();

				window.getDecorView().getWindowVisibleDisplayFrame(rectgle);
			}

			// Store the new width/height based on the new rotation
			dialog.mScreenWidth = dialog.mDisplay.widthPixels;
			// The top of the visible frame is subtracted, for example 1920 - 72 = 1848.
			dialog.mScreenHeight = dialog.mDisplay.heightPixels - rectgle.top;

			// Update all the containing layouts and webview of the new width
			dialog.mainLayout.getLayoutParams().width = dialog.mScreenWidth;
			dialog.mainLayout.getLayoutParams().height = dialog.mScreenHeight;
			// The inner layout takes the full screen too, not the DialogOptions size chosen in
			// onCreate.
			dialog.mLayout.getLayoutParams().width = dialog.mScreenWidth;
			dialog.mLayout.getLayoutParams().height = dialog.mScreenHeight;

			dialog.mWebView.getLayoutParams().width = dialog.mScreenWidth;
			dialog.mWebView.getLayoutParams().height = dialog.mScreenHeight;

			dialog.getWindow().setLayout(dialog.mScreenWidth,
					dialog.mScreenHeight);

		}

	}
}
