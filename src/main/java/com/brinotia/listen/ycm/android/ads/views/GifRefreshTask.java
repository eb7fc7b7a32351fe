/*
 * On each timer run, posts message code 1 to the GifImageView's handler, so the refresh runs on
 * that handler's thread and not on the Timer thread.
 */
package com.brinotia.listen.ycm.android.ads.views;

import android.os.Message;

import java.util.TimerTask;

final class GifRefreshTask extends TimerTask {

	private GifImageView view;

	GifRefreshTask(GifImageView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		Message message = new Message();
		message.what = 1;
		view.mGifMsgHandler.sendMessage(message);
	}
}
