/*
 * Requests Mojiva banner ads, for the banner ad type only. handle() resolves the activity,
 * scheduler and config center, starts the timeout, and records the URL-encoded user agent and the
 * 320x50 banner size in pixels. It then schedules a MojivaRequestTask. loadAdHtml renders HTML in
 * a WebView whose injected script reports the largest image size to a MojivaJavaScriptInterface.
 * notifyAdResult stops the timer and gives a single result to the core listener.
 */
package com.brinotia.listen.adp.adapters;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebSettings;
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

public class MojivaAdapter extends ListenAdapter {

	WebView webView;
	double bannerWidth, bannerHeight, density;
	ListenConfigInterface configInterface;
	Activity activity;
	ListenConfigCenter configCenter;
	/**
	 * Kept URL-encoded so it can be used as a query value.
	 */
	String userAgent;
	/**
	 * Fourteen positional placeholders, from zone through timeout.
	 */
	String urlTemplate = "http://ads.mojiva.com/ad?zone=%s&ip=%s&ua=%s&udid=%s&macaddress=%s&odin1=%s&androidid=%s&key=%s&type=%s&adstype=%s&size_x=%s&size_y=%s&size_required=%s&timeout=%s";

	public MojivaAdapter(ListenConfigInterface configInterface, Ration ration) {
		super(configInterface, ration);
		ListenLog.i("AdsMOGO SDK", "start mojiva api");
	}

	@Override
	public void finish() {
	}

	@Override
	public void handle() {
		// Any null lookup makes handle() return without a result or a timer.
		configInterface = adsMogoConfigInterfaceReference.get();
		if (configInterface != null) {
			WeakReference<Activity> reference = configInterface
					.getActivityReference();
			if (reference != null) {
				activity = reference.get();
				if (activity != null) {
					TaskScheduler scheduler = configInterface.getScheduler();
					if (scheduler != null) {
						configCenter = configInterface.getListenConfigCenter();
						if (configCenter != null) {
							if (configCenter.getAdType() == 2) {
								// The timeout is TIMEOUT_TIME plus 8000, and requestTimeOut
								// reports failure when it expires.
								startTimer(TIMEOUT_TIME + 8000);
								// This temporary WebView only supplies the default user agent and
								// is destroyed right after.
								WebView tmpWebView = new WebView(activity);
								WebSettings tmpSettings = tmpWebView
										.getSettings();
								userAgent = encodeUrl(tmpSettings
										.getUserAgentString());
								tmpWebView.destroy();
								density = ListenScreenCalc.getDensity(activity);
								bannerHeight = ListenScreenCalc
										.convertToScreenPixels(50, density);
								bannerWidth = ListenScreenCalc
										.convertToScreenPixels(320, density);
								MojivaRequestTask requestDataTask = new MojivaRequestTask(
										this);
								if (scheduler.schedule(requestDataTask, 0l,
										TimeUnit.SECONDS)) {
									notifyAdResult(false, null);
								}
							} else {
								// Any ad type other than 2 fails immediately.
								ListenLog.e("AdsMOGO SDK",
										"nonsupport type");
								notifyAdResult(false, null);
							}

						}

					}
				}

			}
		}
	}

	/**
	 * Falls back to the raw string if UTF-8 encoding is reported unsupported.
	 */
	private static String encodeUrl(String url) {
		String ret = url;
		try {
			ret = URLEncoder.encode(url, "utf-8");
		} catch (UnsupportedEncodingException e1) {

		}
		return ret;
	}

	/**
	 * Builds a new WebView only while an activity is known, and it replaces any earlier
	 * adapter.webView.
	 */
	static void loadAdHtml(MojivaAdapter adapter, String html) {
		if (adapter.activity != null) {
			adapter.webView = new WebView(adapter.activity);
			adapter.webView.getSettings().setJavaScriptEnabled(true);
			adapter.webView.getSettings()
					.setJavaScriptCanOpenWindowsAutomatically(true);
			// The injected script keeps both dimensions of any image wider or taller than the
			// current best. So images of 300x50 then 100x60 report 100x60 to adsmogoGetImageSize.
			adapter.webView.addJavascriptInterface(
					new MojivaJavaScriptInterface(adapter),
					"javaScriptInterface");
			adapter.webView.setHorizontalScrollBarEnabled(false);
			adapter.webView.setVerticalScrollBarEnabled(false);
			// the injected script reports the largest image size back to the interface once the page has loaded
			adapter.webView.loadDataWithBaseURL(null,
					"<meta http-equiv='Content-Type' content='text/html; charset=UTF-8' /><style type='text/css'>*{padding:0px;margin:0px;}</style><script type='text/javascript'>function getImageSize(){var image_array = document.getElementsByTagName('img');var image_size;var width=0;var height=0;for(i=0;i<image_array.length;i++){if(image_array[i].width>width || image_array[i].height>height){width = image_array[i].width;height = image_array[i].height;}}window.javaScriptInterface.adsmogoGetImageSize(width,height);}window.onload = getImageSize;</script>"
							+ html, "text/html", "UTF-8", null);
			adapter.webView.setScrollBarStyle(33554432);
			adapter.webView.setWebViewClient(new MojivaWebViewClient(adapter,
					(byte) 0));
		}
	}

	/**
	 * The timer stops first. No result goes out if the activity is finishing or the listener is
	 * already cleared, and clearing it afterwards keeps later calls silent.
	 */
	final void notifyAdResult(boolean result, ViewGroup adsMogoLayout) {
		shoutdownTimer();
		if (activity == null || activity.isFinishing()) {
			return;
		}
		if (adsMogoCoreListener == null) {
			return;
		}
		if (!result) {
			adsMogoCoreListener.requestAdFail(adsMogoLayout);
		} else {
			adsMogoCoreListener.requestAdSuccess(adsMogoLayout,
					91,
					(int) bannerWidth, (int) bannerHeight);
		}
		adsMogoCoreListener = null;
	}

	/**
	 * A click is counted only while the core reference still resolves.
	 */
	final void reportClick() {
		ListenCore core = adsMogoCoreReference.get();
		if (core != null) {
			core.countClick(getRation());
		}
	}

	@Override
	public void clearCache() {
		// Only the reference is dropped, and the WebView is not destroyed.
		if (webView != null) {
			webView = null;
		}
	}

	@Override
	public Ration click() {
		return null;
	}

	@Override
	public void onPageComplete() {

		// Page completion is counted as a click.
		reportClick();
	}

	@Override
	public void requestTimeOut() {
		// The current webView goes out with the failure, and it is null if none was built.
		ListenLog.e("AdsMOGO SDK", "mojiva time out");
		notifyAdResult(false, webView);
	}

}
