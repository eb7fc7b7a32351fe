/*
 * Lets WebView JavaScript report the ad image outcome to the adapter: a loaded image posts a
 * NotifyLoadedTask to the config handler, and an image error reports failure directly.
 */
package com.brinotia.listen.adp.adapters;

import android.os.Handler;
import android.webkit.JavascriptInterface;

import com.brinotia.listen.util.L;

/**
 * 内置WebView事件处理类
 */
public final class MyJavaScriptInterface {
	/**
	 * AdapterAdsame
	 */
	final AdsameApiAdapter adapter;
	/**
	 * 构造方法
	 * @param adapterAdsame
	 */
	public MyJavaScriptInterface(AdsameApiAdapter adapterAdsame){
		adapter = adapterAdsame;
	}
	
	/**
	 * 图片加载事件，Impression监测回调
	 */
	@JavascriptInterface
	public final void imageOnload(){
		// Bridge calls do not arrive on the UI thread, so the success path is posted to the
		// handler; with no handler, nothing is reported.
		Handler handler = adapter.configInterface.getHandler();
		if(handler != null){
			handler.post(new NotifyLoadedTask(adapter));
		}
	}
	@JavascriptInterface
	public final void imageOnError(){
		L.e("AdsMOGO SDK", "AdSame image err");
		adapter.notifyRequestResult(false, adapter.webView);
	}
}
