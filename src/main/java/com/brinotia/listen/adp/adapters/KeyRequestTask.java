/*
 * Runnable that passes the ration's key to the static AXdXwXoApiAdapter.requestKey for the given
 * adapter when run.
 */
package com.brinotia.listen.adp.adapters;

import com.brinotia.listen.model.obj.Ration;

final class KeyRequestTask implements Runnable {

	private AXdXwXoApiAdapter adapter;
	private Ration ration;

	public KeyRequestTask(AXdXwXoApiAdapter adapter,
			Ration ration) {
		this.adapter = adapter;
		this.ration = ration;
	}

	public final void run() {
		AXdXwXoApiAdapter.requestKey(adapter, ration.key);
	}

}
