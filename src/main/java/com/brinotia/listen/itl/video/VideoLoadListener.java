package com.brinotia.listen.itl.video;

/**
 * Whether VideoPlayer could prepare the media file.
 */
public interface VideoLoadListener {
	public void onLoaded(String reason);

	public void onLoadFailed();
}
