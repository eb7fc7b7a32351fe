package com.brinotia.listen.ycm.android.ads.common;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs a job on a worker thread and hands its result to the listener on the main thread.
 */
public class AdAsyncWorker {

	public interface AsyncJob {
		Object run();
	}

	public interface AsyncJobListener {
		void CallBack(Object obj);
	}

	public static void doAsyncJob(final AsyncJob job, final AsyncJobListener listener) {
		new Thread("AdAsyncWorker") {
			@Override
			public void run() {
				Object result = null;
				try {
					result = job.run();
				} catch (Exception e) {
					result = null;
				}
				if (listener != null) {
					Handler handler = new Handler(Looper.getMainLooper(), new AsyncJobResultHandler(listener));
					handler.sendMessage(Message.obtain(handler, 0, result));
				}
			}
		}.start();
	}
}
