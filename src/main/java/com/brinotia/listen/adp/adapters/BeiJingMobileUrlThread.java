/*
 * Sends a GET request to each URL in the list, one after another on its own thread, and logs the
 * returned status code for each.
 */
package com.brinotia.listen.adp.adapters;

import com.brinotia.listen.controller.ListenNetWorkHelper;
import com.brinotia.listen.util.L;

import java.util.ArrayList;

final class BeiJingMobileUrlThread extends Thread {
	private ArrayList<String> urls;
	/**
	 * Only the URL list is kept; the adapter argument is not stored.
	 */
	public BeiJingMobileUrlThread(BeiJingMobileApiAdapter adapter,ArrayList<String> urls) {
		this.urls = urls;
	}
	@Override
	public final void run() {
		if(urls !=null && urls.size()>0){
			for(String url : urls){
				// A failure on one URL is logged, and the loop goes on to the next URL.
				try {
					ListenNetWorkHelper helper = new ListenNetWorkHelper();
					int code = helper.getStatusCodeByGetType(url);
					L.i("AdsMOGO SDK", "BeiJingMobile LoadUrl StatusCode:"+code);
				} catch (Exception e) {
					L.e("AdsMOGO SDK", "BeiJingMobile banner LoadUrlThread err:" + e);
				} 
			}
		}
	}
}
