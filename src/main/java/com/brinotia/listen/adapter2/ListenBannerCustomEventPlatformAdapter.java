/*
 * Provides the banner base for custom event platforms. handle arms the full request timer and
 * calls the subclass's startRequestBannerAd. The subclass reads its ids from the ration key JSON,
 * passes its view to addAdView, then calls notifyAdsmogoAdRequestAdSuccess or
 * notifyAdsmogoAdRequestAdFail. Every path ends in notifyRequestResult, which stops the timer and
 * reports to the core listener once, only while the host activity is alive. A timeout reports
 * failure the same way.
 */
package com.brinotia.listen.adapter2;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.brinotia.listen.itl.ListenConfigInterface;
import com.brinotia.listen.model.obj.Ration;
import com.brinotia.listen.util.L;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public abstract class ListenBannerCustomEventPlatformAdapter extends ListenAdapter {
	private ViewGroup adView = null;
	public ListenBannerCustomEventPlatformAdapter(ListenConfigInterface adsMogoConfigInterface,
			Ration ration) {
		super(adsMogoConfigInterface, ration);
		L.d("AdsMOGO SDK",
				"ListenBannerCustomEventPlatform start,name:" + ration.name);
	}
	
	/**
	 * Parses the ration key as a JSON object and returns the named string. Any parse or lookup
	 * error is logged and yields "", so key {"APPID-1":"x"} gives "x" for APPID-1 and "" for
	 * APPID-2.
	 */
	private String getConfigValue(String name) {
		L.d("AdsMOGO SDK",
				"ListenBannerCustomEventPlatform getAPPID");
		String appId = "";
		try {
			JSONObject jsonObject = new JSONObject(getRation().key);
			appId = jsonObject.getString(name);
		} catch (Exception e) {

			L.e("AdsMOGO SDK",
					"CustomEventPlatform getAPPID error:" + e.getMessage());
		}
		return appId;
	}
	
	/**
	 * notify adsmogo core request result
	 * if fail,ready to the next platform
	 * else ,show the ad and count
	 * @param requestSucceed 
	 */
	private void notifyRequestResult(boolean requestSucceed) {
		// Stopped first so a pending timeout cannot report a second result.
		shoutdownTimer();
		ListenConfigInterface adsMogoConfigInterface = adsMogoConfigInterfaceReference
				.get();
		WeakReference<Activity> activityReference = adsMogoConfigInterface != null
				? adsMogoConfigInterface.getActivityReference() : null;
		Activity activity = activityReference != null ? activityReference.get() : null;
		// When the activity is gone or finishing, or the listener is already used, nothing is
		// reported and the listener stays set. Otherwise it is cleared after one callback.
		if (activity!= null && !activity.isFinishing() && adsMogoCoreListener != null) {
			if (!requestSucceed){
				adsMogoCoreListener.requestAdFail(adView);
			}else{
				adsMogoCoreListener.requestAdSuccess(adView, getRation().type);
			}
			adsMogoCoreListener = null;
		}

	}
		
	
	public void addAdView(ViewGroup adView) {
		L.d("AdsMOGO SDK",
				"ListenBannerCustomEventPlatform adView:" + adView);
		// Stored before being added because notifyAdsmogoAdRequestAdSuccess reports only with a
		// stored view. Subclasses therefore call this before reporting success.
		this.adView = adView;
		RelativeLayout.LayoutParams layout2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layout2.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		ListenConfigInterface adsMogoConfigInterface = adsMogoConfigInterfaceReference
				.get();
		if (adsMogoConfigInterface != null) {
			adsMogoConfigInterface.addMogoView(adView, layout2);
		} else {
			// With no config, notifyRequestResult finds no activity either, so this only cancels
			// the timer.
			notifyRequestResult(false);
		}
	}
	/**
	 * when clear cache, force to do 
	 */
	@Override
	public void clearCache() {
		L.d("AdsMOGO SDK",
				"ListenBannerCustomEventPlatform onFinishClearCache");
		// The shared list is updated before the subclass's own cleanup runs.
		super.clearCache();
		onFinishClearCache();
	}
	@Override
	public Ration click() {
		return getRation();
	}

	@Override
	public void finish() {}
	
	public String getAPPID_1() {
		L.d("AdsMOGO SDK",
				"ListenBannerCustomEventPlatform getAPPID_1");
		return getConfigValue("APPID-1");
	}
	
	public String getAPPID_2() {
		L.d("AdsMOGO SDK",
				"ListenBannerCustomEventPlatform getAPPID_2");
		return getConfigValue("APPID-2");
	}
	protected String getAdsPlatformName() {
		String name = "";
		if (getRation() != null) {
			name = getRation().name;
		}
		L.d("AdsMOGO SDK",
				"ListenBannerCustomEventPlatform getAdsPlatformName:" + name);
		return name;

	}
	protected Activity getListenActivity() {
		L.d("AdsMOGO SDK", 
				"ListenBannerCustomEventPlatform getListenActivity");
		Activity activity = null;
		ListenConfigInterface adsMogoConfigInterface = adsMogoConfigInterfaceReference
				.get();
		// Each missing link returns null after notifyRequestResult(false), which can only cancel
		// the timer here since no live activity exists.
		if (adsMogoConfigInterface != null) {
			WeakReference<Activity> activityReference = adsMogoConfigInterface
					.getActivityReference();
			if (activityReference != null) {
				activity = activityReference.get();
				if (activity == null) {
					notifyRequestResult(false);
				}
			} else {
				notifyRequestResult(false);
			}
		} else {
			notifyRequestResult(false);
		}
		return activity;

	}
	@Override
	public void handle() {
		// Armed before the request so that a synchronous failure can cancel it.
		startFullTimer();
		L.d("AdsMOGO SDK",
				"ListenBannerCustomEventPlatform startRequestBannerAd");
		startRequestBannerAd();

	}

	protected void  notifyAdsmogoAdRequestAdFail(){
		L.d("AdsMOGO SDK",
				"ListenBannerCustomEventPlatform notifyAdsmogoAdRequestAdFail");
		notifyRequestResult(false);
	}
	protected void notifyAdsmogoAdRequestAdSuccess(){
		L.d("AdsMOGO SDK",
				"ListenBannerCustomEventPlatform notifyAdsmogoAdRequestAdSuccess");
		if (adView != null)
			notifyRequestResult(true);
	}
	public abstract void onFinishClearCache();
	/**
	 * start request ad info
	 */
	public abstract void startRequestBannerAd();
	@Override
	public void requestTimeOut() {
		super.requestTimeOut();
		L.e("AdsMOGO SDK", "ad : " + getAdsPlatformName()
				+ " time out");
		// The inherited requestTimeOut does nothing, so the timeout is reported here as a failed
		// request.
		notifyRequestResult(false);

	}
}
