/*
 * Base class for interstitial platforms that subclasses plug in by implementing
 * startRequestInterstitialAd, startShowInterstitialAd and onFinishClearCache. Subclasses report
 * platform events through the notify hooks, which pass them on to the base class's send methods.
 * handle starts the full timer before it asks for a request. When a show succeeds, a 90-second
 * close timer starts, and CloseTimeoutTask reports the close itself if the platform never does.
 * The closeTimer field is shared by the show hook, the close hook and that task, and it is always
 * cancelled before a new one is scheduled, so at most one close timer is pending.
 */
package com.brinotia.listen.adapter2;

import android.app.Activity;

import com.brinotia.listen.itl.ListenConfigInterface;
import com.brinotia.listen.model.obj.Ration;
import com.brinotia.listen.util.L;

import java.lang.ref.WeakReference;
import java.util.Timer;

import org.json.JSONObject;

public abstract class ListenInterstitialCustomEventPlatformAdapter extends
		ListenAdapter {

	/**
	 * 该适配器关闭计时器
	 */
	private Timer closeTimer = null;

	public ListenInterstitialCustomEventPlatformAdapter(
			ListenConfigInterface adsMogoLayoutInterface, Ration ration) {
		super(adsMogoLayoutInterface, ration);
		L.d("AdsMOGO SDK",
				"ListenInterstitialCustomEventPlatform start,name:"
						+ ration.name);
	}

	/**
	 * Parses the ration key as a JSON object and returns the string stored under key. A malformed
	 * key or a missing entry is logged and gives "". For example, a ration key of
	 * {"APPID-1":"abc"} returns "abc" for APPID-1 and "" for APPID-2.
	 */
	private String getKeyValue(String key) {
		L.d("AdsMOGO SDK",
				"ListenInterstitialCustomEventPlatform getAPPID");
		String appid = "";
		try {
			JSONObject keyJson = new JSONObject(getRation().key);
			appid = keyJson.getString(key);
		} catch (Exception e) {
			L.e("AdsMOGO SDK",
					"CustomEventPlatform getAPPID error:" + e.getMessage());
		}
		return appid;
	}

	/**
	 * 关闭closeTimer
	 */
	final void cancelCloseTimer() {
		L.d("AdsMOGO SDK",
				"ListenInterstitialCustomEventPlatform shoutdownColseedTimer");
		// Nulling the timer after cancel makes repeated calls do nothing. This method runs from
		// CloseTimeoutTask, from the close hook and before each new close timer is scheduled.
		if (closeTimer != null) {
			closeTimer.cancel();
			closeTimer = null;
		}
	}

	@Override
	public void clearCache() {
		L.d("AdsMOGO SDK",
				"ListenInterstitialCustomEventPlatform onFinishClearCache");
		// The base cleanup runs first, then the subclass hook.
		super.clearCache();
		onFinishClearCache();
	}

	@Override
	public Ration click() {

		return null;
	}

	@Override
	public void finish() {

	}

	/**
	 * 得到平台appid
	 * 
	 * @return
	 */
	public String getAPPID_1() {
		L.d("AdsMOGO SDK",
				"ListenInterstitialCustomEventPlatform getAPPID_1");
		return getKeyValue("APPID-1");
	}

	/**
	 * 得到平台APPID_2
	 * 
	 * @return
	 */
	public String getAPPID_2() {
		L.d("AdsMOGO SDK",
				"ListenInterstitialCustomEventPlatform getAPPID_2");
		return getKeyValue("APPID-2");
	}

	/**
	 * 得到广告平台名称
	 * 
	 * @return
	 */
	protected String getAdsPlatformName() {
		String name = "";
		// Without a ration, the name is "".
		if (getRation() != null)
			name = getRation().name;
		L.d("AdsMOGO SDK",
				"ListenInterstitialCustomEventPlatform getAdsPlatformName:"
						+ name);
		return name;
	}

	/**
	 * 得到当前activity
	 * 
	 * @return
	 */
	protected Activity getCurrActivity() {
		L.d("AdsMOGO SDK",
				"ListenInterstitialCustomEventPlatform getListenActivity");
		// Returns null if the config interface has been collected, if no activity reference is
		// set, or if the activity has been collected, so callers must check the result.
		ListenConfigInterface adsMogoLayoutInterface = adsMogoConfigInterfaceReference
				.get();
		if (adsMogoLayoutInterface == null) {
			return null;
		}

		WeakReference<Activity> activityReference = adsMogoLayoutInterface
				.getActivityReference();
		if (activityReference == null) {
			return null;
		}

		Activity activity = activityReference.get();
		if (activity == null) {
			return null;
		}

		return activity;
	}

	/**
	 * Starts the full timer first, so it is already running whatever the subclass does while
	 * starting its request.
	 */
	@Override
	public void handle() {
		// 启动计时器
		startFullTimer();

		L.d("AdsMOGO SDK",
				"ListenInterstitialCustomEventPlatform startRequestInterstitialAd");
		startRequestInterstitialAd();
	}

	/**
	 * 发送广告点击标识
	 */
	protected void notifyAdsmogoAdClicked() {
		L.d("AdsMOGO SDK",
				"ListenInterstitialCustomEventPlatform notifyAdsmogoAdClicked");
		// Forwards to the base class's click reporting.
		sendInterstitialClickCount();
	}

	/**
	 * 发送广告关闭标识
	 */
	protected void notifyAdsmogoAdCloseed() {
		L.d("AdsMOGO SDK",
				"ListenInterstitialCustomEventPlatform notifyAdsmogoAdCloseed");
		// 计时器销毁关闭
		cancelCloseTimer();

        // Cancelling first stops CloseTimeoutTask from reporting a second close later.
        sendInterstitialCloseed(false);
	}

	/**
	 * 发送广告请求失败标识
	 */
	protected void notifyAdsmogoAdRequestAdFail() {
		L
				.d("AdsMOGO SDK",
						"ListenInterstitialCustomEventPlatform notifyAdsmogoAdRequestAdFail");
        sendInterstitialRequestResult(false);
	}

	/**
	 * 发送广告请求成功信息
	 */
	protected void notifyAdsmogoAdRequestAdSuccess() {
		L
				.d("AdsMOGO SDK",
						"ListenInterstitialCustomEventPlatform notifyAdsmogoAdRequestAdSuccess");

        sendInterstitialRequestResult(true);
	}

	/**
	 * 发送广告显示成功标识
	 */
	protected void notifyAdsmogoAdShowSuccess() {
        sendInterstitialShowSucceed();
		// 启动计时器
		L.d("AdsMOGO SDK",
				"ListenInterstitialCustomEventPlatform startColseedTimer");
		// Any earlier close timer is cancelled so that only one stays pending. If
		// notifyAdsmogoAdCloseed is not called within 90000 ms (90 s), CloseTimeoutTask reports
		// the close.
		cancelCloseTimer();
		closeTimer = new Timer();
		closeTimer.schedule(new CloseTimeoutTask(this), 90000L);
	}

	/**
	 * 清除平台广告缓存接口
	 */
	public abstract void onFinishClearCache();

	@Override
	public void requestTimeOut() {
		// The base timeout handling runs first, then this platform's request is reported as
		// failed.
		super.requestTimeOut();
		L.e("AdsMOGO SDK", "ad : " + getAdsPlatformName()
				+ " time out");
        sendInterstitialRequestResult(false);
	}

	@Override
	public void showInterstitialAd() {
		L.d("AdsMOGO SDK",
				"ListenInterstitialCustomEventPlatform startShowInterstitialAd");
		// The base show logic runs before the subclass displays its ad.
		super.showInterstitialAd();
		startShowInterstitialAd();
	}

	/**
	 * 开始请求广告
	 */
	public abstract void startRequestInterstitialAd();

	/**
	 * 开始显示广告
	 */
	public abstract void startShowInterstitialAd();
}
