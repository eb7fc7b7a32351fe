/*
 * Fetches a banner ad for ad type 2 as HTML from an HTTP ad feed and reports the outcome to a core
 * listener. handle resolves the activity, scheduler and config center, starts the timeout, reads a
 * WebView's default user agent, sizes a 320x50 area from the screen density and schedules
 * LeadboltHtmlLoader. createWebView loads given HTML behind a UTF-8, zero-margin header.
 * notifyResult stops the timer, reports and clears the listener. onPageComplete counts a click.
 */
package com.brinotia.listen.adp.adapters;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.brinotia.listen.adapter2.ListenAdapter;
import com.brinotia.listen.controller.ListenCore;
import com.brinotia.listen.controller.adsmogoconfigsource.ListenConfigCenter;
import com.brinotia.listen.itl.ListenConfigInterface;
import com.brinotia.listen.model.obj.Ration;
import com.brinotia.listen.util.L;
import com.brinotia.listen.util.ListenScreenCalc;
import com.brinotia.listen.util.TaskScheduler;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;

public class LeadboltAdapter extends ListenAdapter{
	/**
	 * Feed query template; its %s slots follow the order of the query parameters in the string.
	 */
	String urlFormat = "http://api.leadbolt.net/api/ad_feed?section_id=%s&secret_key=%s&client_ip=%s&user_agent=%s&width=%s&height=%s&format=%s&scr_w=%s&scr_h=%s&ad_type=%s&pf=%s&mac=%s&mac=%s&dev_mod=%s&dev_con=%s&dev_mnf=%s&dev_mod=%s&ph_imei=%s";
	ListenConfigInterface adsMogoConfigInterface;
	private ListenConfigCenter adsMogoConfigCenter;
	Activity activity;
	/**
	 * URL-encoded default user agent of a WebView, set in handle.
	 */
	String userAgent;
	WebView wv;
	/**
	 * Screen density and the derived 320x50 pixel sizes, set in handle and sent with a success.
	 */
	private double density;
	private double heightPx;
	private double widthPx;
	public LeadboltAdapter(ListenConfigInterface obj, Ration r) {
		super(obj, r);	
		L.i("AdsMOGO SDK", "start Leadbolt api");

	}
	
	/**
	 * Do Nothing
	 */
	@Override
	public void finish() {}

	/**
	 * Creates the WebView that shows the given HTML
	 */
	static void createWebView(LeadboltAdapter adapter, String html) {
		if (adapter.activity != null) {
			adapter.wv = new WebView(adapter.activity);
			// The prepended header declares UTF-8 and zeroes padding and margin on every element,
			// so the ad markup fills the view edge to edge.
			adapter.wv.setBackgroundColor(2);
			adapter.wv.getSettings().setJavaScriptEnabled(true);
			adapter.wv.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
			adapter.wv.setHorizontalScrollBarEnabled(false);
			adapter.wv.setVerticalScrollBarEnabled(false);
			adapter.wv.loadDataWithBaseURL(null,
					"<meta http-equiv='Content-Type' content='text/html; charset=UTF-8' /><style type='text/css'>*{padding:0px;margin:0px;}</style>"
					+ html, "text/html", "UTF-8", null);
			adapter.wv.setScrollBarStyle(33554432);
			adapter.wv.setWebViewClient(new LeadboltWebViewClient(adapter, (byte) 0));
		}
	}

	/**
	 * Notify result to core
	 * @param isSuccess false:request Fail, other:request success
	 */
	final void notifyResult(boolean isSuccess, ViewGroup vg) {
		shoutdownTimer();
		// With no live activity or no listener, the result is dropped; the timer has already been
		// stopped above.
		if (activity == null || activity.isFinishing()) {
			return;
		}
		if (adsMogoCoreListener == null) {
			return;
		}

		if (isSuccess == false) {
			adsMogoCoreListener.requestAdFail(vg);
		} else {
				// Success always carries the 320x50 size scaled by density.
				adsMogoCoreListener.requestAdSuccess(vg, 89, (int)widthPx, (int)heightPx);
		}
		// Cleared so that a later call, such as a timeout after a result, reports nothing.
		adsMogoCoreListener = null;
	}

	/**
	 * notify core to count click
	 */
	final void countClick() {
		// adsMogoCoreReference must be set; the click is counted only while the core it holds is
		// still alive.
		ListenCore TempListenCore = adsMogoCoreReference.get();
		if(TempListenCore==null)return;
		TempListenCore.countClick(getRation());
	}

	@Override
	public void handle() {
		// Each missing dependency below ends handle with no result sent and no timer started.
		adsMogoConfigInterface = adsMogoConfigInterfaceReference.get();

		if (adsMogoConfigInterface == null) {

			return;
		}
		WeakReference<Activity> cr = adsMogoConfigInterface
				.getActivityReference();

		if (cr == null) {

			return;
		}
		activity = cr.get();
		if (activity == null) {

			return;
		}

		TaskScheduler scheduler = adsMogoConfigInterface.getScheduler();
		if (scheduler == null) {

			return;
		}
		adsMogoConfigCenter = adsMogoConfigInterface.getListenConfigCenter();
		if (adsMogoConfigCenter == null) {

			return;
		}

		if (adsMogoConfigCenter.getAdType() == 2) {
			/**
			 * timeout gets an extra 8 seconds on top of the default
			 */
			startTimer(TIMEOUT_TIME + 8000);
			
			// A throwaway WebView is made only to read the default user agent string; it is
			// destroyed right after, and the value is URL-encoded for the query.
			WebView temp = new WebView(activity);
			userAgent = urlEncode(temp.getSettings().getUserAgentString());
			temp.destroy();

			density = ListenScreenCalc.getDensity(activity);
			heightPx = ListenScreenCalc.convertToScreenPixels(50, density);
			widthPx = ListenScreenCalc.convertToScreenPixels(320, density);
			// When schedule returns true, the request is reported as failed and handle returns.
			if (scheduler.schedule(new LeadboltHtmlLoader(
					this), 0L, TimeUnit.SECONDS)) {
				notifyResult(false, null);
				return;
			}
		} else {
			L.e("AdsMOGO SDK", "nonsupport type");
			notifyResult(false, null);
			return;
		}
	}
	
	@Override
	public void requestTimeOut() {
		L.e("AdsMOGO SDK", "Leadbolt time out");
		// Reports failure with the current WebView, which is null if createWebView has not run.
		notifyResult(false, wv);
	}
	
	/**
	 * Call back-> click count
	 */
	@Override
	public void onPageComplete() {
		countClick();
	}
	
	/**
	 * Prevent unexpected memory leak
	 */
	@Override
	public void clearCache() {
		if (wv != null) {
			// Only the reference is dropped; no method is called on the WebView.
			wv = null;
		}
	}
	static String urlEncode(String inputString) {
		String encodedString = inputString;
		try {
			// UTF-8 is a required charset in Java, so the raw-string fallback only satisfies the
			// checked exception.
			encodedString = URLEncoder.encode(inputString, "utf-8");
		} catch (UnsupportedEncodingException e) {
			// keep the unencoded string
		}
		return encodedString;
	}

	@Override
	public Ration click() {
		return null;
	}
}
