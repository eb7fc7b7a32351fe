package com.brinotia.listen.itl.video.vast;

import android.content.Context;

import com.brinotia.listen.itl.video.data.VastLoadListener;
import com.brinotia.listen.itl.video.data.VastLoader;
import com.brinotia.listen.itl.video.data.VastResult;
import com.brinotia.listen.itl.video.data.VideoDataSource;

/**
 * Loads a VAST document given as text through VastLoader (which follows wrappers) and hands the
 * result to its listener.
 */
public class VastProcessor {
	private Context context;
	private VastProcessorListener listener;

	public VastProcessor(Context context) {
		this.context = context;
	}

	public void setListener(VastProcessorListener listener) {
		this.listener = listener;
	}

	public void process(String vastXml) {
		VastLoader loader = new VastLoader(context);
		loader.addListener(new VastLoadListener() {
			@Override
			public void onAdsLoaded(VideoDataSource source) {
				if (listener != null) {
					listener.onLoaded(source);
				}
			}

			@Override
			public void onLoadError(VastResult result) {
				if (listener != null) {
					listener.onError(result.getError());
				}
			}
		});
		loader.loadAsync(vastXml);
	}
}
