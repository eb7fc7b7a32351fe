/*
 * Close-button click for VideoDialog. It reports onVideoCustomClose to the track listener, then
 * dismisses the dialog if it is still showing.
 */
package com.brinotia.listen.ycm.android.ads.views;

import android.view.View;

final class VideoCloseClickListener implements android.view.View.OnClickListener {
	private VideoDialog dialog;

	VideoCloseClickListener(VideoDialog dialog) {
		this.dialog = dialog;

	}

	@Override
	public final void onClick(View v) {
		if (dialog.mTrackListener != null) {
			dialog.mTrackListener.onVideoCustomClose();
		}
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}
	
}
