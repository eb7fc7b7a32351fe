/*
 * Fires on the shared splash Timer after delayMillis and sends message 5, which SplashHandler
 * turns into the end of the splash.
 */
package com.brinotia.listen.ads;

import android.os.Message;

import java.util.TimerTask;

final class JumpTimerTask extends TimerTask{
	private SplashAd splash;

	JumpTimerTask(SplashAd splashAd) {
		this.splash = splashAd;
	}

	@Override
	public final void run() {
		Message message = new Message();
		message.what = 5;
		this.splash.handler.sendMessage(message);
	}
}
