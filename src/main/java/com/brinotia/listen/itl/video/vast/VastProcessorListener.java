package com.brinotia.listen.itl.video.vast;

import com.brinotia.listen.itl.video.data.VastError;
import com.brinotia.listen.itl.video.data.VideoDataSource;

/**
 * Result of VastProcessor.process, delivered on the main thread.
 */
public interface VastProcessorListener {
	public void onLoaded(VideoDataSource source);

	public void onError(VastError error);
}
