package com.brinotia.listen.animation;

/**
 * An interface to observe the animation progress.
 */
public interface ProgressListener {

	/**
	 * Called once per frame.
	 */
	public void onProgress(float progress);
}
