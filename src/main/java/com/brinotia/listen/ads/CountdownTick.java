/*
 * One countdown step run on the dialog's handler: shows the seconds left, or stops counting and
 * closes the dialog once none remain.
 */
package com.brinotia.listen.ads;

public final class CountdownTick implements Runnable {

	private ShowFullScreenDialog owner;
	private int time;

	public CountdownTick(ShowFullScreenDialog dialog, int time) {
		this.owner = dialog;
		this.time = time;
	}

	@Override
	public final void run() {
		// Integer division, so 999 ms or less left counts as zero and closes the dialog.
		if (time / 1000 > 0) {
			owner.countdownText.setText("广告将在" + time / 1000 + "秒以后关闭");
		} else {
			owner.stopThead(false);
			owner.closeDialog();
		}
	}
}
