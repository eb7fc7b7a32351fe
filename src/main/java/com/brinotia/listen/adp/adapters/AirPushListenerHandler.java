/*
 * Dynamic-proxy handler that turns AirPush listener callbacks, chosen by method name, into adapter
 * events. No-ad, ad-error and SDK-error go to AirPushVideoAdapter's static notifiers with false.
 * Closing and showing go to the interstitial callbacks. onAdCached and any unknown name are only
 * logged.
 */
package com.brinotia.listen.adp.adapters;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

import com.brinotia.listen.util.L;

final class AirPushListenerHandler implements InvocationHandler {
	private AirPushVideoAdapter adapter;

	AirPushListenerHandler(AirPushVideoAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * Matching uses m.getName() alone, so overloads sharing a name are handled alike; null is
	 * returned for every call.
	 */
	public final Object invoke(Object proxy, Method m, Object[] args) {

		String methodName = m.getName();
		if (methodName.equals("noAdAvailableListener")) {
			L.e("AdsMOGO SDK",
					"airpush noAdAvailable");
			AirPushVideoAdapter.notifyNoAd(adapter, false);
		} else if (methodName.equals("onAdCached")) {
			L.e("AdsMOGO SDK",
					"airpush onAdCached");

		} else if (methodName.equals("onAdError")) {
			L.e("AdsMOGO SDK",
					"airpush onAdError");
			AirPushVideoAdapter.notifyAdError(adapter, false);
		} else if (methodName.equals("onSDKIntegrationError")) {
			L.e("AdsMOGO SDK",
					"airpush SDKIntegrationError");
			AirPushVideoAdapter.notifySdkError(adapter, false);
		} else if (methodName.equals("onSmartWallAdClosed")) {
			L.d("AdsMOGO SDK", "airpush AdClosed");
			adapter.sendInterstitialCloseed(false);
		} else if (methodName.equals("onSmartWallAdShowing")) {
			L.d("AdsMOGO SDK",
					"airpush AdShowing");
			adapter.sendInterstitialShowSucceed();

		} else {
			L.d("AdsMOGO SDK",
					"airpush noMethodToRelecting");
		}
		return null;
	}
}
