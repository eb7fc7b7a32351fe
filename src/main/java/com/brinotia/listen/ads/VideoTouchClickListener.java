/*
 * Turns a touch on a playing interstitial video into an ad click reported to the matching adapter,
 * and marks the video paused when the adapter accepts the click. Touches while the video is not
 * playing are ignored.
 */
package com.brinotia.listen.ads;

import android.view.MotionEvent;
import android.view.View;

import com.brinotia.listen.adapter2.ListenAdapter;
import com.brinotia.listen.itl.AdapterRegistry;

import java.util.HashMap;

final class VideoTouchClickListener implements View.OnTouchListener {

	private ListenWebView webView;

	VideoTouchClickListener(ListenWebView mogoWebView) {

		super();
		webView = mogoWebView;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		if (webView.videoView.isPlaying()) {
			AdapterRegistry.getInstance();
			HashMap<String, ListenAdapter> temp = AdapterRegistry.getAdapters();
			if(temp != null && temp.containsKey(webView.interstitialSendCount)){
				ListenAdapter adapter = temp.get(webView.interstitialSendCount);
				if(adapter != null){
					if(adapter.onInterstitialVideoSendClick()){
						ListenWebView.markVideoPaused(webView, true);
					}
				}
			}
		}

		// The event action is not checked, so every touch event received during playback goes to
		// the adapter. Returning false lets the view handle the event as well.
		return false;
	}
}
