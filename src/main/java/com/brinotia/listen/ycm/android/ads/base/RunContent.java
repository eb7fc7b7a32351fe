package com.brinotia.listen.ycm.android.ads.base;

/**
 * The work an AdHandlerThread runs each time it is posted.
 */
public interface RunContent {
	void run();
}
