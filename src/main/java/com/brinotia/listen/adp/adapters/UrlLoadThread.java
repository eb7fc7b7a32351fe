/*
 * Background thread that sends a GET to each URL in list order and only logs the returned status
 * code. Each request has its own try block, so a failing URL is logged and the remaining ones
 * still run.
 */
package com.brinotia.listen.adp.adapters;

import com.brinotia.listen.controller.ListenNetWorkHelper;
import com.brinotia.listen.util.ListenLog;

import java.util.ArrayList;

final class UrlLoadThread extends
	Thread {
	private ArrayList<String> urls;

	public UrlLoadThread(BeiJingMobileInterstitialApiAdapter beiJingMobileInterstitialApiAdapter, ArrayList urls) {
		// The list is stored as given, not copied, so changes made by the caller before the thread
		// runs are seen by run.
		this.urls = urls;
	}

	@Override
	public final void run() {
		if (urls != null && urls.size() > 0) {
			for(String url : urls){
				try {
					// A new helper for each URL, so no connection state carries over between
					// requests.
					ListenNetWorkHelper netWorkHelper = new ListenNetWorkHelper();
					int code = netWorkHelper.getStatusCodeByGetType(url);
					ListenLog.i("AdsMOGO SDK", "BeiJingMobile LoadUrl StatusCode:"+code);
				} catch (Exception e) {
					ListenLog.e("AdsMOGO SDK","BeiJingMobile banner LoadUrlThread err:" + e);
				}
			}
		}
	}
}
