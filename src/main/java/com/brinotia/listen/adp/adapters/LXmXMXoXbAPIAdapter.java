/*
 * Fetches one banner ad for ad type 2 from an HTTP ad service and reports the outcome to a core
 * listener. handle reaches the activity, scheduler and config center through weak references,
 * starts a timeout timer, sizes a 320x50 area in pixels and schedules LmMobRequestTask.
 * parseAdResponse fills the bean from the JSON reply, and createWebView builds a WebView for given
 * HTML. notifyResult stops the timer and clears the listener after reporting, so a later timeout
 * or repeated call reports nothing. onPageComplete leads to countClick.
 */
package com.brinotia.listen.adp.adapters;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.brinotia.listen.adapter2.ListenAdapter;
import com.brinotia.listen.controller.ListenCore;
import com.brinotia.listen.controller.adsmogoconfigsource.ListenConfigCenter;
import com.brinotia.listen.itl.ListenConfigInterface;
import com.brinotia.listen.model.obj.LXmXMXoXb;
import com.brinotia.listen.model.obj.Ration;
import com.brinotia.listen.util.L;
import com.brinotia.listen.util.ListenScreenCalc;
import com.brinotia.listen.util.TaskScheduler;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

public class LXmXMXoXbAPIAdapter extends ListenAdapter{
	/**
	 * Query template with nine %s slots for account id, ad unit, bundle id, uid, minimum price, ad
	 * format, user agent, height and width; returnformat, pv and page are fixed in the string.
	 */
	static String adUrlFormat="http://adserving.immob.cn/squeryad?accountId=%s&adunit=%s&bundleid=%s&uid=%s&minprice=%s&adformat=%s&ua=%s&height=%s&width=%s&returnformat=2&pv=2.2s&page=0";

	ListenConfigInterface adsMogoConfigInterface;
	ListenConfigCenter adsMogoConfigCenter;
	Activity activity;
	/**
	 * Ad format code and unscaled banner size; handle resets them to 2 and 320x50 before each ad
	 * type 2 request.
	 */
	int adt = 2;
	int width = 320;
	int height = 50;
	/**
	 * Screen density and the pixel sizes derived from it are set in handle and sent with a
	 * successful result.
	 */
	private double density;
	private double heightPx;
	private double widthPx;
	/**
	 * Parsed ad; each call to parseAdResponse replaces it with a new object.
	 */
	LXmXMXoXb bean;
	/**
	 * Built by createWebView, passed to requestAdFail on timeout and dropped by clearCache.
	 */
	WebView wv;
	public LXmXMXoXbAPIAdapter(ListenConfigInterface obj, Ration r) {
		super(obj, r);
	}
	
	@Override
	public void finish() {
		L.d("AdsMOGO SDK", "LmMob Finished");
		// With the listener cleared, any later notifyResult, such as a late timeout, returns
		// before reporting.
		adsMogoCoreListener = null;
	}

	/**
	 * Builds the URL-encoded user agent "manufacturer/model/android/release"
	 */
	static String buildUserAgent() {
		// The parts are joined with '/' before encoding, so the slashes are encoded too: maker
		// "Maker", model "X 1" and release "9" give "Maker%2FX+1%2Fandroid%2F9".
		return urlEncode(new StringBuffer().append(Build.MANUFACTURER + "/").append(Build.MODEL + "/").append("android/")
				.append(Build.VERSION.RELEASE).toString());
	}

	/**
	 * Parses the server response into the adapter's bean; reports failure on any error
	 */
	static void parseAdResponse(LXmXMXoXbAPIAdapter adapter, String response) {
		// A null or empty reply fails without any parse attempt.
		if (TextUtils.isEmpty(response)) {
			L.w("AdsMOGO SDK", "LmMob request Fail at json is null");
			adapter.notifyResult(false, null);
		} else {
			try {
				L.w("AdsMOGO SDK", response);
				JSONObject json = new JSONObject(response);
				adapter.bean = new LXmXMXoXb();
				// A missing or non-numeric statuscode makes getInt throw, which the catch below
				// turns into a failure.
				adapter.bean.setStatuscode(json.getInt("statuscode"));
				if (adapter.bean.getStatuscode() != 200) {
					L.w("AdsMOGO SDK",
							"LmMob request Fail at statuscode:" + adapter.bean.getStatuscode());
					adapter.notifyResult(false, null);
				} else {
					adapter.bean.setType(json.getInt("type"));
					// Only the first campaign, camp1 under data, is read.
					JSONObject campaign = json.getJSONObject("data").getJSONObject("camp1");
					adapter.bean.setClickurl(campaign.getString("clickurl"));
					JSONObject beaconJson = campaign.getJSONObject("beacon");
					int beaconCount = beaconJson.getInt("beaconnum");
					Vector<String> beacons = new Vector<>();
					// Keys beacon1 to beaconN are read for N = beaconnum: beaconnum 2 reads
					// beacon1 and beacon2, and 0 or less leaves the list empty. A missing key
					// throws and fails the parse.
					for (int index = 0; index < beaconCount; index++) {
						beacons.add(beaconJson.getString("beacon" + (index + 1)));
					}
					adapter.bean.setBeacon(beacons);
					// Types 2 and 5 carry an image URL, 3 a text, and 8 an icon URL stored in the
					// image field; any other type fails. For a known type nothing is reported
					// here; the bean is only filled.
					switch (adapter.bean.getType()) {
						case 2:
						case 5:
							adapter.bean.setImgurl(campaign.getJSONObject("content").getString("imgurl"));
							break;
						case 3:
							adapter.bean.setTxt(campaign.getJSONObject("content").getString("txt"));
							break;
						case 8:
							adapter.bean.setImgurl(campaign.getJSONObject("content").getString("iconurl"));
							break;
						default:
							L.w("AdsMOGO SDK", "LmMob type error");
							adapter.notifyResult(false, null);
							break;
					}
				}
			} catch (Exception e) {
				L.w("AdsMOGO SDK", "LmMob analysis json Fail :" + e);
				adapter.notifyResult(false, null);
			}
		}
	}

	/**
	 * Notify result to core
	 * @param isSuccess false:request Fail, other:request success
	 */
	final void notifyResult(boolean isSuccess, ViewGroup vg) {
		// The timer is stopped first, so even a result dropped below still cancels the pending
		// timeout.
		shoutdownTimer();
		// With no live activity or no listener, the result is dropped without any report.
		if (activity == null || activity.isFinishing()) {
			return;
		}
		if (adsMogoCoreListener == null) {
			return;
		}

		if (isSuccess == false) {
			adsMogoCoreListener.requestAdFail(vg);
		} else {

			// Success is reported only for ad type 2; for other types nothing is sent, but the
			// listener is still cleared.
			if (adsMogoConfigCenter.getAdType() == 2) {
				adsMogoCoreListener.requestAdSuccess(vg, 46, (int)widthPx, (int)heightPx);
			}
		}
		// Cleared so that a second call, such as the timeout after a result, reports nothing.
		adsMogoCoreListener = null;
	}

	/**
	 * Creates the WebView that shows the given HTML
	 */
	static void createWebView(LXmXMXoXbAPIAdapter adapter, String html) {
		// Without an activity no WebView is made, and wv keeps whatever it held before.
		if (adapter.activity != null) {
			adapter.wv = new WebView(adapter.activity);
			adapter.wv.getSettings().setJavaScriptEnabled(true);
			adapter.wv.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
			adapter.wv.setHorizontalScrollBarEnabled(false);
			adapter.wv.setVerticalScrollBarEnabled(false);
			adapter.wv.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
			adapter.wv.setScrollBarStyle(33554432);
			adapter.wv.setWebViewClient(new LmMobWebViewClient(adapter));
		}
	}

	/**
	 * notify core to count click
	 */
	final void countClick() {
		// Clicks count only for ad type 2, and only while the weakly held core is still alive.
		if (adsMogoConfigCenter.getAdType() == 2) {
			if (adsMogoCoreReference != null) {
				ListenCore TempListenCore = adsMogoCoreReference.get();
				if (TempListenCore != null) {
					TempListenCore.countClick(getRation());
				}
			}
		} 
	}
	@Override
	public void handle() {
		// Each missing piece below ends handle with no failure reported and no timer started.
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

		// Only ad type 2 is served; any other type fails at once.
		if (adsMogoConfigCenter.getAdType() == 2) {
			/**
			 * timeout gets an extra 8 seconds on top of the default
			 */
			startTimer(TIMEOUT_TIME + 8000);
			adt = 2;
			width = 320;
			height = 50;
			density = ListenScreenCalc.getDensity(activity);
			// Pixel sizes come from the fixed 320x50 size and the screen density, and are later
			// sent with a success.
			heightPx = ListenScreenCalc.convertToScreenPixels(height, density);
			widthPx = ListenScreenCalc.convertToScreenPixels(width, density);
			// When schedule returns true, notifyResult(false) runs and handle returns.
			if (scheduler.schedule(new LmMobRequestTask(this,
					this, getRation()), 0L,
					TimeUnit.SECONDS)) {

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
		L.e("AdsMOGO SDK", "LmMbob API time out");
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
			// Dropping wv lets the WebView, which was created with the activity as its context, be
			// collected.
			wv.clearView();
			wv = null;
		}
	}
	static String urlEncode(String inputString) {
		String encodedString = inputString;
		try {
			// Java platforms must support UTF-8, so the fallback to the raw string only satisfies
			// the checked exception.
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
