package com.brinotia.listen.itl.video;

/**
 * Playback events of VideoPlayer; times are whole seconds played, as strings.
 */
public interface VideoPlayListener {
	public void onPlayStarted();

	public void onPlayCompleted(String seconds);

	public void onPlayClosed(String ve, String seconds);

	public void onPlayError(String reason);
}
