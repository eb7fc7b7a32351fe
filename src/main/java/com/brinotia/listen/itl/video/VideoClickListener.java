package com.brinotia.listen.itl.video;

/**
 * A tap on the video or on a link of its boot page.
 */
public interface VideoClickListener {
	public void onClick(String url);
}
