/*
 * Two callbacks that VideoFetchTask invokes on the UI thread once a fetch ends.
 */
package com.brinotia.listen.itl.video.data;

public interface VideoFetchListener {
	public void onSuccess();

	public void onFailure();
}
