/*
 * Timer task that passes expiry on to the adapter's requestTimeOut method.
 */
package com.brinotia.listen.adapter2;

import java.util.TimerTask;

final class RequestTimeoutTask extends TimerTask {

	private ListenAdapter adapter;

	RequestTimeoutTask(ListenAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void run() {
		adapter.requestTimeOut();
	}

}
