/*
 * Shows a banner ad through the bundled ad SDK inside the layout that the config interface
 * supplies, and reports the outcome once to the core listener. handle() resolves the config
 * interface, activity and config center, applies SDK settings, picks layout params from the
 * configured ad size, adds the view and starts it. The SDK then calls onReceiveAd or
 * onFailedToReceiveAd, or the base timer calls requestTimeOut. All three routes end in
 * notifyResult, which stops the timer and clears the core listener so that only the first outcome
 * is delivered.
 */
package com.brinotia.listen.adp.adapters;

import android.app.Activity;
import android.location.LocationManager;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.brinotia.listen.adapter2.ListenAdapter;
import com.brinotia.listen.controller.adsmogoconfigsource.ListenConfigCenter;
import com.brinotia.listen.itl.ListenConfigInterface;
import com.brinotia.listen.model.obj.Ration;
import com.brinotia.listen.util.L;
import com.brinotia.listen.util.ListenScreenCalc;
import com.brinotia.listen.ycm.android.ads.api.AdBannerListener;
import com.brinotia.listen.ycm.android.ads.api.AdView;
import com.brinotia.listen.ycm.android.ads.common.AdManager;

import java.lang.ref.WeakReference;

public class AXdXCXhXiXnXaApiAdapter extends ListenAdapter implements AdBannerListener {

	private AdView bannerView;
	private Activity activity;
	private ListenConfigInterface configInterface;
	private ListenConfigCenter configCenter;

    public AXdXCXhXiXnXaApiAdapter(ListenConfigInterface adsMogoLayoutInterface,
                                   Ration ration_) {
        super(adsMogoLayoutInterface, ration_);
    }

	/**
	 * Stops the request timer, then reports only while the activity is alive and a listener
	 * remains. Clearing the listener afterwards turns every later call into a no-op, so a failure
	 * callback after a timeout is not reported twice. A failure also drops the interstitial-closed
	 * listener, and a success passes 21 as the second argument to requestAdSuccess.
	 */
	private void notifyResult(boolean result, ViewGroup viewGroup) {
		shoutdownTimer();
		if (activity != null && !activity.isFinishing()) {
			if (adsMogoCoreListener != null) {
				if (!result) {
					if (adsMogoInterstitialCloseedListener != null) {
						adsMogoInterstitialCloseedListener = null;
					}
					adsMogoCoreListener.requestAdFail(viewGroup);
				} else {
					adsMogoCoreListener.requestAdSuccess(viewGroup, 21);
				}
				adsMogoCoreListener = null;
			}
		}
	}

	@Override
	public void clearCache() {
		super.clearCache();
		L.d("AdsMOGO SDK", "ycm banner clearCache");
		// Drops the view so that a later handle() builds a fresh one. Clearing the listener below
		// keeps late SDK callbacks from reporting.
		if (bannerView != null) {
			bannerView.removeAllViews();
			bannerView.destroyDrawingCache();
			bannerView = null;
		}
		adsMogoCoreListener = null;
	}

	@Override
	public Ration click() {
		return getRation();
	}

	@Override
	public void finish() {
		L.d("AdsMOGO SDK", "ycm banner finish");
	}

	@Override
	public void handle() {
		L.i("AdsMOGO SDK", "ycm banner api handle");
		// Each missing dependency ends the request silently, without notifying the listener or
		// starting the timer.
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

		// SDK-wide settings are applied before any view exists, so if they throw, the failure is
		// reported with no view.
		try {
			AdManager.setAnimation(false);

			AdManager.setLocationManager((LocationManager) activity
					.getSystemService("location"));
			AdManager.setDebugMode(false);
			AdManager.setLogMode(true);
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "adhcina err :" + e);
			notifyResult(false, null);
			return;
		}
		try {

			// Only ad type 2 is served here, and any other type fails at once.
			if (configCenter.getAdType() != 2) {
				L.e("AdsMOGO SDK", "nonsupport type");
				notifyResult(false, null);
				return;
			}

			// The timer starts before the view is built, so a stalled load ends in requestTimeOut.
			startTimer();

			bannerView = new AdView(activity, getRation().key, true, false);

			double density = ListenScreenCalc.getDensity(activity);

			LayoutParams params = null;

			// Size 0 is a fixed 320 by 50 banner scaled by screen density. Sizes 1 and 2 need
			// other sizes enabled and otherwise fail at once, while size 3 always wraps its
			// content.
			if (configCenter.getAdSize() == 0) {
				int widthPixels = ListenScreenCalc.convertToScreenPixels(320, density);
				int heightPixels = ListenScreenCalc.convertToScreenPixels(50, density);
				params = new LayoutParams(widthPixels, heightPixels);
			} else if (configCenter.getAdSize() == 1) {
				if (!configInterface.getIsOtherSizes()) {
					notifyResult(false, bannerView);
					return;
				}

				AdManager.setRelateScreenRotate(activity, true);

				params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			} else if (configCenter.getAdSize() == 2) {
				if (!configInterface.getIsOtherSizes()) {
					notifyResult(false, bannerView);
					return;
				}

				AdManager.setRelateScreenRotate(activity, true);

				params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			} else if (configCenter.getAdSize() == 3) {
				AdManager.setRelateScreenRotate(activity, true);

				params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			}

			params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			configInterface.addMogoView(bannerView, params);
			bannerView.setAdRefreshTime(-1);
			// The listener is attached before start() so that the first load result reaches this
			// adapter.
			bannerView.setAdBannerListener(this);
			bannerView.start();
		} catch (IllegalArgumentException e) {
			notifyResult(false, bannerView);
			L.e("AdsMOGO SDK", "ycm banner err :" + e);
		}
	}

	@Override
	public void onClickBanner(AdView view) {
	}

	@Override
	public void onFailedToReceiveAd(AdView view) {
		L.d("AdsMOGO SDK", "ycm banner onFailedToReceiveAd");
		notifyResult(false, bannerView);
		view.destroyDrawingCache();
	}

	@Override
	public void onReceiveAd(AdView view) {
		L.d_developer("AdsMOGO SDK", "ycm banner BannerAd success");

		if (!activity.isFinishing()) {
			notifyResult(true, view);
		}
	}

	@Override
	public void requestTimeOut() {
		super.requestTimeOut();
		L.e("AdsMOGO SDK", "ycm banner Time out");
		notifyResult(false, bannerView);
	}

}
