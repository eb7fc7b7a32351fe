/*
 * Ties VideoDialog playback to the surface's lifetime. Playback starts when a surface exists; when
 * the surface goes away, playback stops and the position is kept in mSeek.
 */
package com.brinotia.listen.ycm.android.ads.views;

import android.view.SurfaceHolder;

final class VideoSurfaceCallback implements SurfaceHolder.Callback {

	private VideoDialog dialog;

	VideoSurfaceCallback(VideoDialog dialog) {
		this.dialog = dialog;

	}

	@Override
	public final void surfaceChanged(SurfaceHolder surfaceholder, int i, int j,
			int k) {

	}
	
	@Override
	public final void surfaceCreated(SurfaceHolder surfaceholder) {

		// A surface can be created again after it is destroyed, so play runs only when the player
		// isn't already playing.
		if (dialog.mediaPlayer != null && !dialog.mediaPlayer.isPlaying()) {
			dialog.play(surfaceholder);
		}
	}

	@Override
	public final void surfaceDestroyed(SurfaceHolder surfaceholder) {
		// 播放中断的话，记录下播放位置
		if (dialog.mediaPlayer != null && dialog.mediaPlayer.isPlaying()) {
			dialog.mSeek = dialog.mediaPlayer.getCurrentPosition();
			dialog.mediaPlayer.stop();
		}
	}
}
