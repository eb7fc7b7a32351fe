/*
 * Shows a full-screen splash ad through the bundled ad SDK and turns its callbacks into core
 * listener events. handle() resolves the config interface, activity and config center, starts the
 * splash timer, and starts the ad with this adapter as its listener. When an ad is received, the
 * timer stops and the ad is shown. Display then reports success, and the end of the ad reports
 * playEnd, while a load failure or a timeout reports ErrorPlayEnd instead. The failure and timeout
 * paths, and the end path when a listener remains, clear the core listener, so any later callback
 * reports nothing.
 */
package com.brinotia.listen.adp.adapters;

import android.app.Activity;

import com.brinotia.listen.adapter2.ListenAdapter;
import com.brinotia.listen.controller.adsmogoconfigsource.ListenConfigCenter;
import com.brinotia.listen.itl.ListenConfigInterface;
import com.brinotia.listen.model.obj.Ration;
import com.brinotia.listen.splash.ListenSplashCore;
import com.brinotia.listen.util.L;
import com.brinotia.listen.ycm.android.ads.api.AdFsListener;
import com.brinotia.listen.ycm.android.ads.api.AdFullScreen;

import java.lang.ref.WeakReference;

public class AXdXCXhXiXnXaSplashApiAdapter extends ListenAdapter implements AdFsListener {

	private AdFullScreen fullScreenAd;

    private ListenConfigInterface configInterface;
	private ListenConfigCenter configCenter;
	private Activity activity;

	/**
	 * Guards onFinishFullScreenAd so that playEnd fires at most once per request; handle() resets
	 * it.
	 */
	private boolean canNotifyPlayEnd = true;

    public AXdXCXhXiXnXaSplashApiAdapter(ListenConfigInterface adsMogoLayoutInterface,
                                   Ration ration_) {
        super(adsMogoLayoutInterface, ration_);
    }

	@Override
	public Ration click() {
		// Clicks are counted through the splash core in onClickFullScreenAd rather than returned
		// here.
		return null;
	}

	@Override
	public void finish() {
		if (fullScreenAd != null) {
			fullScreenAd.stop();
		}

		// Dropping the listener means callbacks that arrive after finish report nothing.
		if (adsMogoCoreListener != null) {
			adsMogoCoreListener = null;
		}
	}

	@Override
	public void handle() {
		L.d("AdsMOGO SDK", "adchina api splash handle");
		configInterface = adsMogoConfigInterfaceReference.get();
		if (configInterface == null) {
			return;
		}

		WeakReference<Activity> activityReference = configInterface.getActivityReference();
		if (activityReference == null) {
			return;
		}
		activity = activityReference.get();
		if (activity == null) {
			return;
		}

		configCenter = configInterface.getListenConfigCenter();
		if (configCenter == null) {
			return;
		}

		startSplashTimer();

		canNotifyPlayEnd = true;

		fullScreenAd = new AdFullScreen(activity, getRation().key);
		fullScreenAd.setAdFsListener(this);
		fullScreenAd.start();
	}

	@Override
	public void onClickFullScreenAd() {
		L.d("AdsMOGO SDK", " adchana splash onClickFullScreenAd");
		ListenSplashCore core = adsmogosplashCoreReference.get();
		if (core != null) {
			core.countClick(getRation());
		}
	}

	@Override
	public void onDisplayFullScreenAd() {
		L.d_developer("AdsMOGO SDK", "adchinaSplash onDisplayFullScreenAd");
		shoutdownTimer();
		// The listener is kept after success so that the end of the ad can still report playEnd.
		if (adsMogoCoreListener != null) {
			adsMogoCoreListener.requestAdSuccess(null, 21);
		}
	}

	@Override
	public void onEndFullScreenLandpage() {

	}

	@Override
	public void onFailedToReceiveFullScreenAd() {
		L.e("AdsMOGO SDK", "adchina splash onFailedToReceiveFullScreenAd");
		shoutdownTimer();
		try {
			if (adsMogoCoreListener != null) {
				adsMogoCoreListener.ErrorPlayEnd();
			}
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "adchina splash onFailedToReceiveFullScreenAd  " + e.getMessage());
		}

		adsMogoCoreListener = null;
	}

	@Override
	public void onFinishFullScreenAd() {
		if (canNotifyPlayEnd) {
			L.d("AdsMOGO SDK", "adchina splash onFinishFullScreenAd");
			if (adsMogoCoreListener != null) {
				adsMogoCoreListener.playEnd();
				adsMogoCoreListener = null;
			}
			canNotifyPlayEnd = false;
		}
	}

	@Override
	public void onReceiveFullScreenAd() {
		L.d("AdsMOGO SDK", "adchina splash onReceiveFullScreenAd ");
		shoutdownTimer();
		if (fullScreenAd != null) {
			fullScreenAd.showFs();
		}
	}

	@Override
	public void onStartFullScreenLandPage() {

	}

	@Override
	public void requestTimeOut() {
		super.requestTimeOut();
		L.e("AdsMOGO SDK", "AdChina splash Time out");
		try {
			if (adsMogoCoreListener != null) {
				adsMogoCoreListener.ErrorPlayEnd();
			}
			// Detaches this adapter from the ad after the timeout. The core listener is cleared
			// below either way, even when ErrorPlayEnd throws.
			if (fullScreenAd != null) {
				fullScreenAd.setAdFsListener(null);
			}
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "AdChina splash error " + e.getMessage());
		}

		adsMogoCoreListener = null;
	}

}
