/*
 * Close-button click handler. It runs the dismissRunnable from the dialog's options; those options
 * exist only after the page has loaded, and before that a click does nothing.
 */
package com.brinotia.listen.ycm.android.ads.views;

import android.view.View;

final class ItstCloseClickListener implements android.view.View.OnClickListener {

	private ItstDialog dialog;

	ItstCloseClickListener(ItstDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		// 关闭
		if (dialog.mOptions != null && dialog.mOptions.dismissRunnable != null) {
			dialog.mOptions.dismissRunnable.run();
		}

	}
}
