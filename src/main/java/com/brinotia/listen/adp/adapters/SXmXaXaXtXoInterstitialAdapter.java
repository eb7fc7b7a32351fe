/*
 * Interstitial counterpart of the banner adapter. For ad type 128, handle creates a full-screen
 * dialog linked to this adapter, starts a timeout of TIMEOUT_TIME plus 15000 ms, reads the user
 * agent and density, and runs a request task on a new thread. loadAd wraps the returned HTML with
 * the same image-probing script as the banner adapter and attaches a WebViewClient. markAdReady
 * reports success. showInterstitialAd then puts interstitialWebView in the dialog at dialogWidth
 * by dialogHeight, fields this class does not assign, and closeInterstitialAD closes the dialog.
 */
package com.brinotia.listen.adp.adapters;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.brinotia.listen.adapter2.ListenAdapter;
import com.brinotia.listen.ads.ShowFullScreenDialog;
import com.brinotia.listen.controller.adsmogoconfigsource.ListenConfigCenter;
import com.brinotia.listen.itl.ListenConfigInterface;
import com.brinotia.listen.model.obj.Ration;
import com.brinotia.listen.util.ListenLog;
import com.brinotia.listen.util.ListenScreenCalc;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;

public class SXmXaXaXtXoInterstitialAdapter extends ListenAdapter {
	private  static WebView probeWebView;
	double dialogWidth;
	double dialogHeight;
	String userAgent;
	/**
	 * Becomes true only in markAdReady.
	 */
	boolean adReady;
	double density;
	/**
	 * Format slots in order: adspace, pub, device, dimension, ownid.
	 */
	static String requestUrlFormat = "http://soma.smaato.net/oapi/reqAd.jsp?adspace=%s&pub=%s&beacon=true&device=%s&dimension=%s&client=somaapi-401&format=img&response=HTML&ownid=%s&formatstrict=TRUE";
	ListenConfigInterface configInterface;
	Activity activity;
	private ListenConfigCenter configCenter;	//全部配置
	private ShowFullScreenDialog fullScreenDialog;
	
	private WebView interstitialWebView;
	
	public SXmXaXaXtXoInterstitialAdapter(ListenConfigInterface adsMogoLayoutInterface, Ration ration) {
		super(adsMogoLayoutInterface, ration);
		userAgent = "";
		adReady = false;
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
	 * Sets the flag before reporting so the ready state already holds when the success result goes
	 * out.
	 */
	public final void markAdReady() {
		adReady = true;
		// Mark ad as ready
		sendInterstitialRequestResult(true);
	}
	
	public final void loadAd(String result) {
		// Set up a WebView that loads the ad and reports the image size
		if (activity != null) {
			   ListenLog.d("AdsMOGO SDK", "Serving Smaato type: Interstitial");
			   
			interstitialWebView = new WebView(activity);
			interstitialWebView.getSettings().setJavaScriptEnabled(true);
			interstitialWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
			interstitialWebView.setHorizontalScrollBarEnabled(false);
			interstitialWebView.setVerticalScrollBarEnabled(false);
			
			// Same wrapper and script as the banner adapter, but the ad markup is inserted without
			// any width rewrite.
			String data = "<style type='text/css'>*{padding:0px;margin:0px;}</style><body >"+result+"<script language='javascript' type='text/javascript'>var timer;function loadAdTimeOut(){window.location.href='adsmogo://adsmogo.maato.com/?action=fail'}function clearAdTimeout(){clearTimeout(timer);}var imgs = document.getElementsByTagName('img');if(imgs.length<1){window.location.href='adsmogo://adsmogo.maato.com/?action=fail'}else{timer = setTimeout('loadAdTimeOut()',15000);for(i = 0;i < imgs.length; i++){imgs[i].imgIndex = i+1;imgs[i].onload=function(){with(new Image){src = this.src;window.location.href='adsmogo://adsmogo.maato.com/?action=onload&width='+width+'&height='+height+'&length='+imgs.length+'&index='+this.imgIndex;}}}}</script></body>";  
			
			interstitialWebView.loadData(data,"text/html","UTF-8");
			
			interstitialWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
			interstitialWebView.setWebViewClient(new SmaatoInterstitialWebViewClient(this, (byte) 0));
		}
	}
	 
	
	@Override
	public void handle() {
		configInterface = adsMogoConfigInterfaceReference.get();
		if (configInterface == null) {
			return;
		}
		WeakReference<Activity> activityR = configInterface.getActivityReference();
		if (activityR == null) {
			return;
		}
		this.activity = activityR.get();
		if (activity == null) {
			return;
		}
		 
		configCenter = configInterface.getListenConfigCenter();
		if(configCenter  == null){
			return;
		}
		
		switch (configCenter.getAdType()) {
		case 128:
		{
			fullScreenDialog = new ShowFullScreenDialog(activity);
			fullScreenDialog.setListenAdapter(this);
			
			startTimer(TIMEOUT_TIME+15000);
			Activity cnt = activity == null ? null : activity;
			probeWebView = new WebView(cnt);
			userAgent = cnt == null ? "" :  urlEncode(probeWebView.getSettings().getUserAgentString());
			probeWebView = null; // Kill the probeWebView... It has already
									// done its job
			density = ListenScreenCalc.getDensity(activity);
			try {
				//request ad data
				Thread thread = new Thread(new SmaatoRequestTask(this, this, getRation()));
				thread.start();
			} catch (Exception e) {
				sendInterstitialRequestResult(false);
			}
			break;
		}
		default:
			// Any ad type other than 128 fails at once.
			ListenLog.e("AdsMOGO SDK","nonsupport type");
			sendInterstitialRequestResult(false);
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
		// A completed page load in the ad view is reported as an interstitial click.
		sendInterstitialClickCount();
	}
	
	@Override
	public void requestTimeOut() {
		ListenLog.e("AdsMOGO SDK", "smaato API time out");
		// Reports a failed request result once the timeout started in handle expires.
		sendInterstitialRequestResult(false);
	}

	@Override
	public void showInterstitialAd() {
		super.showInterstitialAd();
		
		// Nothing is shown or reported if the activity is gone or closing.
		if (activity == null|| activity.isFinishing()) {
			return;
		}
		
		// Without a dialog from handle or a view from loadAd there is nothing to show, so a failed
		// request result is sent instead.
		if (fullScreenDialog == null || interstitialWebView == null) {
			sendInterstitialRequestResult(false);
			return;
		}
		
		//send show result
		fullScreenDialog.showFullAdDialog(interstitialWebView, true, (int)dialogWidth,(int)dialogHeight);
		sendInterstitialShowSucceed();
	}
	
	@Override
	public void closeInterstitialAD() {
		super.closeInterstitialAD();
		ListenLog.d("AdsMOGO SDK", "smaato api closeInterstitialAD");
		// The dialog exists only after handle ran for type 128, so the null check keeps an early
		// close harmless.
		if(fullScreenDialog != null){
			fullScreenDialog.closeDialog();
		}
	}
}
