/*
 * Handles a touch on the video dialog: on a press it reports the click, records where and when it
 * happened, and opens the click URL.
 */
package com.brinotia.listen.ycm.android.ads.controller;

import android.view.MotionEvent;
import android.view.View;

import com.brinotia.listen.ycm.android.ads.conListener.AdOnTouchListener;

final class VideoOnTouchListener implements AdOnTouchListener {

	/**
	 * 视频播放器
	 */
	private AdVideoController controller;

	VideoOnTouchListener(AdVideoController controller) {
		this.controller = controller;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// Only ACTION_DOWN acts, so a single tap triggers one click and not one per move or
		// release.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// 用户点击监听
			if (controller.mControllerListener != null) {
				controller.mControllerListener.onClickVideo();
			}

			// 按下的坐标
			controller.pst = event.getX() + "," + event.getY();
			controller.dts = String.valueOf(System.currentTimeMillis()
					- controller.beginShowTime);

			controller.onClickVideo(controller.mData.getClickUrl());
		}
		// Returning false leaves the event unconsumed, so other handlers still receive it.
		return false;
	}
}
