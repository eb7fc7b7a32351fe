/*
 * Runs ad work on its own looper thread. Calling start launches the thread, builds a Handler on
 * its looper and creates one AdWorkRunnable. It then sends a message whose only effect, through
 * handleMessage, is to post that runnable. The postRunable methods post the same runnable again,
 * so start must come first; before it, mHandler is null.
 */
package com.brinotia.listen.ycm.android.ads.base;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

public class AdHandlerThread extends HandlerThread implements Handler.Callback {

	private Handler mHandler;
	RunContent runContent;
	private AdWorkRunnable workThread;

	public AdHandlerThread() {
		super("AdHandlerThread");
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Returning false lets the Handler's own handleMessage also run, as the Handler.Callback
		// contract allows.
		mHandler.post(workThread);
		return false;
	}

	public void postRunable() {
		mHandler.post(workThread);
	}

	/**
	 * 阻塞当前线程指定秒数后再投递任务
	 */
	public void postRunable(long time) {
		// The sleep runs on the calling thread and takes seconds, so a value of 3 blocks the
		// caller for 3000 ms. If the sleep is interrupted, the task is still posted at once.
		try {
			Thread.sleep(time * 1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		mHandler.post(workThread);
	}

	public void setRunContent(RunContent runContent) {
		this.runContent = runContent;
	}

	@Override
	public void start() {
		super.start();
		// getLooper waits until the started thread has prepared its looper, so the handler is
		// created on that thread's queue.
		mHandler = new Handler(this.getLooper(), this);
		workThread = new AdWorkRunnable(this);
		Message msg = new Message();
		msg.what = 999;
		mHandler.sendMessage(msg);
	}
	
}
