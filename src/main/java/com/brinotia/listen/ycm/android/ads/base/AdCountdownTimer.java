package com.brinotia.listen.ycm.android.ads.base;

import android.os.Handler;
import android.os.Looper;

/**
 * A countdown on the main thread that can be paused and resumed. onTick gets the time left and the
 * share of the time gone in percent.
 */
public abstract class AdCountdownTimer {

	private final long millisInFuture;
	private final long interval;
	private long left;
	private boolean running;
	private boolean paused;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			if (!running) {
				return;
			}
			left -= interval;
			if (left <= 0) {
				running = false;
				left = 0;
				onFinish();
			} else {
				onTick(left, (int) (100 * (millisInFuture - left) / millisInFuture));
				handler.postDelayed(this, interval);
			}
		}
	};

	public AdCountdownTimer(long millisInFuture, long interval) {
		this.millisInFuture = millisInFuture;
		this.interval = interval;
		this.left = millisInFuture;
	}

	public abstract void onFinish();

	public abstract void onTick(long millisUntilFinished, int percent);

	public synchronized void start() {
		left = millisInFuture;
		running = true;
		handler.removeCallbacks(tick);
		onTick(left, 0);
		handler.postDelayed(tick, interval);
	}

	public synchronized void cancel() {
		running = false;
		handler.removeCallbacks(tick);
	}

	public synchronized void pause() {
		paused = paused || running;
		cancel();
	}

	public synchronized void resume() {
		if (paused) {
			paused = false;
			running = true;
			handler.postDelayed(tick, interval);
		}
	}
}
