/*
 * Runnable posted to the ad handler so NativeAdController builds and starts the chosen network's
 * adapter on that handler's thread, asking it for the remaining ad count.
 */
package com.brinotia.listen.natives.controller;

import com.brinotia.listen.natives.model.Ration;

/**
 * 在 Handler 上构建并请求适配器
 */
final class RotateTask implements Runnable {
	private NativeAdController controller;
	private Ration ration;
	private int requestNumber;

	public RotateTask(NativeAdController controller, Ration ration,int requestNumber) {
		this.controller = controller;
		this.ration = ration;
		this.requestNumber= requestNumber;
	}

	@Override
	public final void run() {
		this.controller.buildAndRequestAdapter(this.ration,this.requestNumber);
	}
}
