/*
 * Timer task that calls the adapter's onStaleDatedTimeOut when it fires.
 */
package com.brinotia.listen.adapter2;

import java.util.TimerTask;

/**
 * 系统异常计时器时间处理类
 */
final class StaleDatedTimeOutTask extends TimerTask {

	private ListenAdapter adapter;

	StaleDatedTimeOutTask(ListenAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void run() {
		adapter.onStaleDatedTimeOut();
	}

}
