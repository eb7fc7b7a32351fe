/*
 * Background loop that posts a CountdownTick to the owner's handler once a second while isCounting
 * stays true, so the label updates on that handler's thread.
 */
package com.brinotia.listen.ads;

public final class CountdownThread extends Thread {
	private ShowFullScreenDialog owner;

	public CountdownThread(ShowFullScreenDialog dialog) {
		this.owner = dialog;
	}

	@Override
	public final void run() {
		try {
			while (owner.isCounting) {
				try {
					// Remaining milliseconds are taken before elapsedSeconds is bumped: showTime
					// 5000 gives ticks of 5000, 4000, 3000 and so on.
					owner.handler.post(new CountdownTick(owner, owner.showTime
							- owner.elapsedSeconds * 1000));
					owner.elapsedSeconds++;
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
		}
	}
}
