/*
 * Fetches a full-screen interstitial ad for ad type 128 from an HTTP ad service and shows it in a
 * dialog. handle resolves the config interface, activity, scheduler and config center, starts a
 * longer timeout, takes the screen size and schedules LmMobInterstitialRequestTask.
 * parseAdResponse fills the bean from the JSON reply, and createWebView builds the WebView.
 * showInterstitialAd then places that WebView in a ShowFullScreenDialog at three quarters of the
 * screen size. Failures go through sendInterstitialRequestResult(false). handle must run first,
 * because createWebView, showInterstitialAd and countClick read the config interface and config
 * center that it stores.
 */
package com.brinotia.listen.adp.adapters;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import com.brinotia.listen.adapter2.ListenAdapter;
import com.brinotia.listen.ads.ShowFullScreenDialog;
import com.brinotia.listen.controller.ListenCore;
import com.brinotia.listen.controller.adsmogoconfigsource.ListenConfigCenter;
import com.brinotia.listen.itl.ListenConfigInterface;
import com.brinotia.listen.itl.ListenInterstitialCore;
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

public class LXmXMXoXbInterstitialAPIAdapter extends ListenAdapter{
	/**
	 * Query template with nine %s slots: account id, ad unit, bundle id, uid, minimum price, ad
	 * format, user agent, height and width.
	 */
	static String adUrlFormat="http://adserving.immob.cn/squeryad?accountId=%s&adunit=%s&bundleid=%s&uid=%s&minprice=%s&adformat=%s&ua=%s&height=%s&width=%s&returnformat=2&pv=2.2s&page=0";

	ListenConfigInterface adsMogoConfigInterface;
	ListenConfigCenter adsMogoConfigCenter;
	/**
	 * handle sets adt to 8. The 320x50 sizes are defaults, replaced by the screen size in pixels
	 * when that is available.
	 */
	int adt = 2;
	int widthPx = 320;
	int heightPx = 50;
 
	/**
	 * Parsed ad; each call to parseAdResponse replaces it with a new object.
	 */
	LXmXMXoXb bean;
	WebView wv;
	/**
	 * Dialog of the last shown interstitial; closeInterstitialAD closes it.
	 */
	private ShowFullScreenDialog dialog;
	public LXmXMXoXbInterstitialAPIAdapter(ListenConfigInterface obj, Ration r) {
		super(obj, r);
	}

	/**
	 * Builds the URL-encoded user agent "manufacturer/model/android/release"
	 */
	static String buildUserAgent() {
		// The slashes are added before encoding, so they come out encoded too: "Maker", "X 1" and
		// "9" become "Maker%2FX+1%2Fandroid%2F9".
		return urlEncode(new StringBuffer().append(Build.MANUFACTURER + "/").append(Build.MODEL + "/").append("android/")
				.append(Build.VERSION.RELEASE).toString());
	}

	/**
	 * Parses the server response into the adapter's bean; reports failure on any error
	 */
	static void parseAdResponse(LXmXMXoXbInterstitialAPIAdapter adapter, String response) {
		// A null or empty reply fails without parsing.
		if (TextUtils.isEmpty(response)) {
			L.w("AdsMOGO SDK", "LmMob request Fail at json is null");
			adapter.sendInterstitialRequestResult(false);
		} else {
			try {
				L.w("AdsMOGO SDK", response);
				JSONObject json = new JSONObject(response);
				adapter.bean = new LXmXMXoXb();
				// If statuscode is missing or not an integer, getInt throws, and the catch turns
				// that into a failure.
				adapter.bean.setStatuscode(json.getInt("statuscode"));
				if (adapter.bean.getStatuscode() != 200) {
					L.w("AdsMOGO SDK",
							"LmMob request Fail at statuscode:" + adapter.bean.getStatuscode());
					adapter.sendInterstitialRequestResult(false);
				} else {
					adapter.bean.setType(json.getInt("type"));
					// Only campaign camp1 inside data is used.
					JSONObject campaign = json.getJSONObject("data").getJSONObject("camp1");
					adapter.bean.setClickurl(campaign.getString("clickurl"));
					JSONObject beaconJson = campaign.getJSONObject("beacon");
					int beaconCount = beaconJson.getInt("beaconnum");
					Vector<String> beacons = new Vector<>();
					// Reads beacon1 through beaconN for N = beaconnum, so beaconnum 3 gives three
					// entries and 0 or less gives none. A missing key throws and the parse fails.
					for (int index = 0; index < beaconCount; index++) {
						beacons.add(beaconJson.getString("beacon" + (index + 1)));
					}
					adapter.bean.setBeacon(beacons);
					// Types 2 and 5 store imgurl, 3 stores txt, and 8 stores iconurl in the image
					// field; an unknown type fails. A known type reports nothing here.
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
							adapter.sendInterstitialRequestResult(false);
							break;
					}
				}
			} catch (Exception e) {
				L.w("AdsMOGO SDK", "LmMob analysis json Fail :" + e);
				adapter.sendInterstitialRequestResult(false);
			}
		}
	}

	/**
	 * Creates the WebView that shows the given HTML
	 */
	static void createWebView(LXmXMXoXbInterstitialAPIAdapter adapter, String html) {
		// The activity is looked up again through the config interface stored by handle. If the
		// reference or the activity is gone, the request fails and no WebView is built.
		WeakReference<Activity> activityReference = adapter.adsMogoConfigInterface.getActivityReference();
		if (activityReference == null) {
			adapter.sendInterstitialRequestResult(false);
		} else {
			Activity activity = activityReference.get();
			if (activity == null) {
				adapter.sendInterstitialRequestResult(false);
			} else {
				adapter.wv = new WebView(activity);
				adapter.wv.getSettings().setJavaScriptEnabled(true);
				adapter.wv.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
				adapter.wv.setHorizontalScrollBarEnabled(false);
				adapter.wv.setVerticalScrollBarEnabled(false);
				adapter.wv.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
				adapter.wv.setScrollBarStyle(33554432);
				adapter.wv.setWebViewClient(new LmMobInterstitialWebViewClient(adapter));
			}
		}
	}

	/**
	 * notify core to count click
	 */
	final void countClick() {
		// The ad type picks the core. Type 2 counts on the banner core and 128 on the interstitial
		// core, each only while its weak reference still holds it; other types count nothing.
		if (adsMogoConfigCenter.getAdType() == 2) {
			if (adsMogoCoreReference != null) {
				ListenCore TempListenCore = adsMogoCoreReference.get();
				if (TempListenCore != null) {
					TempListenCore.countClick(getRation());
				}
			}
		} else if (adsMogoConfigCenter.getAdType() == 128) {
			if (adsMogoInterstitialCoreReference != null) {
				ListenInterstitialCore TempListenCore = adsMogoInterstitialCoreReference
						.get();
				if (TempListenCore != null) {
					TempListenCore.countClick(getRation());
				}
			}
		}
	}
	@Override
	public void handle() {
		// Each missing dependency below makes handle return with no result sent and no timer
		// started.
		adsMogoConfigInterface = adsMogoConfigInterfaceReference.get();

		if (adsMogoConfigInterface == null) {

			return;
		}
		WeakReference<Activity> cr = adsMogoConfigInterface
				.getActivityReference();

		if (cr == null) {

			return;
		}
		Activity activity = cr.get();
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

		// Only ad type 128 is served; any other type fails at once.
		if (adsMogoConfigCenter.getAdType() == 128) {
			/**
			 * timeout gets an extra 15 seconds on top of the default
			 */
			startTimer(TIMEOUT_TIME +15000);
			adt = 8;
			// The screen size is used only when getWidthAndHeight returns at least two values;
			// otherwise the 320x50 defaults stay.
			int[] size = ListenScreenCalc.getWidthAndHeight(activity);
			if(size.length > 1){
				widthPx = size[0];
				heightPx = size[1];
			}
			// When schedule returns true, a failed result is sent and handle returns.
			if (scheduler.schedule(new LmMobInterstitialRequestTask(this,
					this, getRation()), 0L,
					TimeUnit.SECONDS)) {

				sendInterstitialRequestResult(false);
				return;
			}
		} else {
			L.e("AdsMOGO SDK", "nonsupport type");
			sendInterstitialRequestResult(false);
			return;
		}
	}
	
	@Override
	public void requestTimeOut() {
		L.e("AdsMOGO SDK", "LmMbob API time out");
		// Unlike the banner adapters, no view is passed; only a failed request result is sent.
		sendInterstitialRequestResult(false);
	}

	@Override
	public void showInterstitialAd() {
		
		/**
		 * Interstitial API
		 */
		WeakReference<Activity> temp = adsMogoConfigInterface.getActivityReference();
		// When the activity is gone or finishing, nothing is shown and no show result is sent.
		if(temp == null){
			
			return;
		}
		Activity activity = temp.get();
		if(activity == null || activity.isFinishing()){
			
			return;
		}
		super.showInterstitialAd();
		
		dialog = new ShowFullScreenDialog(activity);
		dialog.setListenAdapter(this);
		// The integer math multiplies before dividing. A 1080x1920 screen gives an 810x1440 dialog
		// area; the 320x50 defaults give 240x37.
		int w = this.widthPx * 3/4;
		int h = this.heightPx * 3/4;
		dialog.showFullAdDialog(wv, true, w, h);
		// Show success is sent right after the dialog call, without waiting for the page to load.
		sendInterstitialShowSucceed();
	}

	@Override
	public void closeInterstitialAD(){
		super.closeInterstitialAD();
		L.d("AdsMOGO SDK","ListenItlAdapter closeInterstitialAD");
		// dialog stays null until an ad has been shown, so before that only the base class close
		// runs.
		if(dialog != null){
			dialog.closeDialog();
		}
	}
	

	/**
	 * Prevent unexpected memory leak
	 */
	@Override
	public void clearCache() {
		if (wv != null) {
			// Dropping wv lets the WebView, whose context is the activity, be collected.
			wv.clearView();
			wv = null;
		}
	}
	static String urlEncode(String inputString) {
		String encodedString = inputString;
		try {
			// UTF-8 support is required on Java platforms, so the raw-string fallback only
			// satisfies the checked exception.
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
	
	/**
	 * Call back-> click count
	 */
	@Override
	public void onPageComplete() {
		// Counted on the banner or interstitial core according to the ad type, as in countClick.
		countClick();
	}

	@Override
	public void finish() {
		L.d("AdsMOGO SDK", "LmMob Finished");
		// With the listener cleared, later listener callbacks made through this adapter are
		// skipped.
		adsMogoCoreListener = null;
	}
}
