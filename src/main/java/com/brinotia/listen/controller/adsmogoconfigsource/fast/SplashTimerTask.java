/*
 * Runs one second after RomSourceFast loads a splash config. It clears ListenUtil.splashPending
 * and cancels the owner's timer, whose thread then ends.
 */
package com.brinotia.listen.controller.adsmogoconfigsource.fast;

import com.brinotia.listen.util.ListenUtil;

import java.util.TimerTask;

final class SplashTimerTask extends TimerTask {
	private RomSourceFast owner;

	SplashTimerTask(RomSourceFast romSourceFast) {
		owner = romSourceFast;
	}

	@Override
	public final void run() {
		ListenUtil.splashPending = false;
		owner.timer.cancel();
	}

}
