/*
 * Sends a GET to a counting URL and only logs the returned status code; the adapter argument is
 * not kept.
 */
package com.brinotia.listen.adp.adapters;

import com.brinotia.listen.controller.ListenNetWorkHelper;
import com.brinotia.listen.util.L;

final class SendCountLogTask implements Runnable {
	
	private String url;
	
	SendCountLogTask(AnMobAPIAdapter adapter,String urlStr){
		this.url = urlStr;
	}
	@Override
	public final void run() {
		ListenNetWorkHelper helper = new ListenNetWorkHelper();
		int status = helper.getStatusCodeByGetType(url);
		L.i("AdsMOGO SDK",
				"sendCountLog:" + url + ":" + status);
	}

}
