package com.brinotia.listen.ycm.android.ads.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;

import com.brinotia.listen.ycm.android.ads.base.AdBitmap;

import java.util.List;
import java.util.Timer;

/**
 * Shows the frames of an animated image in turn; GifRefreshTask asks for the next frame.
 */
public class GifImageView extends ImageView {

	private List<AdBitmap> frames;
	private int index;
	private Timer timer;

	Handler mGifMsgHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1 && frames != null && !frames.isEmpty()) {
				index = (index + 1) % frames.size();
				setImageBitmap(frames.get(index).getBitmap());
			}
		}
	};

	public GifImageView(Context context) {
		super(context);
	}

	/**
	 * Starts the animation; each frame shows for the delay of the first one (ms).
	 */
	public void setFrames(List<AdBitmap> frames) {
		stop();
		this.frames = frames;
		index = 0;
		if (frames != null && !frames.isEmpty()) {
			setImageBitmap(frames.get(0).getBitmap());
			if (frames.size() > 1) {
				long delay = Math.max(20, frames.get(0).getDelay());
				timer = new Timer("GifImageView");
				timer.schedule(new GifRefreshTask(this), delay, delay);
			}
		}
	}

	public void stop() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		stop();
		super.onDetachedFromWindow();
	}
}
