/*
 * The one-shot task behind startJumpTimer: it sends message 5 to end the splash and then cancels
 * its own Timer, ending that timer's thread.
 */
package com.brinotia.listen.ads;

import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

final class TimeoutTask extends TimerTask {
	private Timer timer;
	private SplashAd splash;

	TimeoutTask(SplashAd splashAd, Timer timer) {
		this.splash = splashAd;
		this.timer = timer;
	}

	@Override
	public final void run() {
		Message message = new Message();
		message.what = 5;
		this.splash.handler.sendMessage(message);
		this.timer.cancel();
	}
}
