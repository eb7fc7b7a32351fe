package com.brinotia.listen.ycm.android.ads.base;

/**
 * Runs the thread's current RunContent on the handler thread.
 */
public class AdWorkRunnable implements Runnable {

	private AdHandlerThread thread;

	public AdWorkRunnable(AdHandlerThread thread) {
		this.thread = thread;
	}

	@Override
	public void run() {
		if (thread.runContent != null) {
			thread.runContent.run();
		}
	}
}
