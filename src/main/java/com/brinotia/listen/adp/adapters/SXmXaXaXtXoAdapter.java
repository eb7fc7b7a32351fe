/*
 * Banner adapter that fetches ad HTML on a background task and renders it in a WebView. handle
 * resolves the config interface, activity, scheduler and config center in that order, and returns
 * silently if any is missing. For ad type 2 it starts a timeout, reads the user agent and density,
 * sizes a 320 by 50 dp banner and schedules a request runnable built from this adapter and its
 * ration. loadAd wraps the returned markup with a script that reports image loads, missing images
 * or a 15-second timeout by navigating to custom-scheme URLs, which the attached WebViewClient
 * intercepts. Results go through notifyResult, which clears the listener after reporting.
 */
package com.brinotia.listen.adp.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.brinotia.listen.adapter2.ListenAdapter;
import com.brinotia.listen.controller.ListenCore;
import com.brinotia.listen.controller.adsmogoconfigsource.ListenConfigCenter;
import com.brinotia.listen.itl.ListenConfigInterface;
import com.brinotia.listen.model.obj.Ration;
import com.brinotia.listen.util.ListenLog;
import com.brinotia.listen.util.ListenScreenCalc;
import com.brinotia.listen.util.TaskScheduler;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;

public class   SXmXaXaXtXoAdapter extends ListenAdapter {
	/**
	 * Static, and held only long enough in handle to read the user-agent string.
	 */
	private  static WebView probeWebView;
	
	private WebView bannerWebView;
	private ListenConfigCenter configCenter;	//全部配置
	/**
	 * Banner size in screen pixels computed in handle; notifyResult reports it truncated to int.
	 */
	private double bannerWidth;
	private double bannerHeight;
	String userAgent;
	private double density;
	/**
	 * Format slots in order: adspace, pub, device, ownid; the dimension is fixed in the string.
	 */
	static String requestUrlFormat = "http://soma.smaato.net/oapi/reqAd.jsp?adspace=%s&pub=%s&beacon=true&device=%s&dimension=xxlarge&client=somaapi-401&format=img&response=HTML&ownid=%s&formatstrict=TRUE";
	ListenConfigInterface configInterface;
	Activity activity;

	public SXmXaXaXtXoAdapter(ListenConfigInterface adsMogoLayoutInterface,
			Ration ration) {
		super(adsMogoLayoutInterface, ration);
		userAgent = "";
	}

	/**
	 * Stops the timeout first so it cannot fire later, then drops the result if the activity is
	 * gone. Clearing adsMogoCoreListener after reporting makes a later call from this adapter,
	 * such as a timeout after success, return early.
	 */
	final void notifyResult(boolean success, ViewGroup adView) {

		shoutdownTimer();

		if (activity == null || activity.isFinishing()) {
			return;
		}

		if (adsMogoCoreListener == null) {
			return;
		}
		if (!success) {
			adsMogoCoreListener.requestAdFail(adView);
		} else {
			adsMogoCoreListener.requestAdSuccess(adView, 35, (int) bannerWidth, (int) bannerHeight);
		}
		adsMogoCoreListener = null;
	}

	//编码
	private static String urlEncode(String str) {
		try {
			return URLEncoder.encode(str, "utf-8");
		} catch (UnsupportedEncodingException e) {
			return str;
		}
	}
	
	/**
	 * Counts a click only while the core's weak reference is still alive; exceptions are printed,
	 * not rethrown.
	 */
	final void reportClick() {
		try {
			ListenCore adsMogoCore = adsMogoCoreReference.get();
			if (adsMogoCore == null) {
				return;
			}
			adsMogoCore.countClick(getRation());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	public final void loadAd(String result) {
		// Set up a bannerWebView that loads the ad and reports the image size
		if (activity != null) {
			   ListenLog.d("AdsMOGO SDK", "Serving Smaato type: banner");
			   
			// Runs only after handle has stored the activity.
			bannerWebView = new WebView(activity);
			bannerWebView.getSettings().setJavaScriptEnabled(true);
			bannerWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
			bannerWebView.setHorizontalScrollBarEnabled(false);
			bannerWebView.setVerticalScrollBarEnabled(false);
			
			// The markup's width="300" attributes are rewritten to width="320" to fill the banner.
			// The script navigates to the fail URL when there is no img or after 15000 ms. Each
			// image load navigates to an onload URL carrying its width, height, the image count
			// and a 1-based index.
			String data = "<style type='text/css'>*{padding:0px;margin:0px;}</style><body >"+result.replace("width=\"300\"", "width=\"320\"")+"<script language='javascript' type='text/javascript'>var timer;function loadAdTimeOut(){window.location.href='adsmogo://adsmogo.maato.com/?action=fail'}function clearAdTimeout(){clearTimeout(timer);}var imgs = document.getElementsByTagName('img');if(imgs.length<1){window.location.href='adsmogo://adsmogo.maato.com/?action=fail'}else{timer = setTimeout('loadAdTimeOut()',15000);for(i = 0;i < imgs.length; i++){imgs[i].imgIndex = i+1;imgs[i].onload=function(){with(new Image){src = this.src;window.location.href='adsmogo://adsmogo.maato.com/?action=onload&width='+width+'&height='+height+'&length='+imgs.length+'&index='+this.imgIndex;}}}}</script></body>";  
			bannerWebView.loadData(data,"text/html","UTF-8");
			
			bannerWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
			bannerWebView.setWebViewClient(new SmaatoWebViewClient(this, (byte) 0));
		}
	}
	 


	@Override
	public void clearCache() {
		// Clears the WebView's cache, including disk files, and drops the reference before the
		// base class cleanup.
		if (bannerWebView != null) {
			bannerWebView.clearCache(true);
			bannerWebView = null;
		}
		super.clearCache();
	}

	@Override
	public void handle() {
		  // Each lookup below depends on the previous one, so any null ends the request without
		  // reporting a result.
		  configInterface =  adsMogoConfigInterfaceReference.get();
		
		if(configInterface==null){
			return ;
		}
		
		WeakReference<Activity> activityR = configInterface.getActivityReference();
		if (activityR == null) {
			return;
		}
		this.activity = activityR.get();

		if (activity == null) {
			return;
		}
		
		TaskScheduler taskScheduler =  configInterface.getScheduler();
		if(taskScheduler == null){
			return;
		}
 
		configCenter = configInterface.getListenConfigCenter();
		if(configCenter  == null){
			return;
		}
		
		switch (configCenter.getAdType()) {
    	case 2:
		{
			//请求广告
			startTimer(TIMEOUT_TIME+8000);
			Activity cnt = activity == null ? null : activity;
			probeWebView = new WebView(cnt);
			userAgent = cnt == null ? "" :  urlEncode(probeWebView.getSettings().getUserAgentString());
			probeWebView.destroy();
			probeWebView = null; // Kill the probeWebView... It has already
									// done its job
			
			density = ListenScreenCalc.getDensity(activity);
		    // 50 and 320 dp are converted with the device density to pixel height and width.
		    bannerHeight = ListenScreenCalc.convertToScreenPixels(50, density);
		    bannerWidth = ListenScreenCalc.convertToScreenPixels(320, density);
		    
		    configCenter.adsMogoConfigDataList.getCurConfigData().getExtra();
            
			//start request task with schedule executor
			boolean isSuccess = taskScheduler.schedule(
					new SmaatoRequestRunnable(this,
							this, getRation()), 0L, TimeUnit.SECONDS);
			
			if (isSuccess) {
				notifyResult(false, null);
			} 
			break;
		}
		default:
			// Any other ad type fails at once.
			ListenLog.e("AdsMOGO SDK","nonsupport type");
			notifyResult(false, null);
			break;
		}
	}
	
	@Override
	public Ration click() {
		return null;
	}
	
	@Override
	public void finish() {
		ListenLog.d("AdsMOGO SDK","Smaato Finished");
		adsMogoCoreListener = null;
	}

	@Override
	public void onPageComplete() {
		// A completed page load in the ad view is counted as a click.
		reportClick();
	}
	
	@Override
	public void requestTimeOut() {
		ListenLog.e("AdsMOGO SDK", "smaato API time out");
		// bannerWebView may still be null here if loadAd never ran.
		notifyResult(false, bannerWebView);
	}
}
