package com.brinotia.listen.natives.adapters;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.brinotia.listen.natives.config.ListenNativeConfigData;
import com.brinotia.listen.natives.controller.ListenNativeCoreListener;
import com.brinotia.listen.natives.model.Ration;
import com.brinotia.listen.natives.statistics.AdsCount;
import com.brinotia.listen.natives.util.L;

/**
 * Base of the native ad adapters. ActivityLauncher.createAdapter builds one with (Activity,
 * Ration); NativeAdController sets the core listener, the appId, the count and the config, then
 * calls handle(n). handle answers through coreListener.onRequestSuccess(list, adsCount) (a list
 * the controller may append to) or onRequestFailure(adsCount). Each ad in the list is given this
 * adapter as its ListenNativeAdapterListener, so attachAdView and clickAd reach the reports.
 */
public abstract class ListenNativeAdapter implements ListenNativeAdapterListener {
	protected Activity activity;
	protected Ration ration;
	protected ListenNativeCoreListener coreListener;
	protected String appId;
	protected ListenNativeConfigData configData;
	protected AdsCount adsCount;

	public ListenNativeAdapter(Activity activity, Ration ration) {
		this.activity = activity;
		this.ration = ration;
	}

	public void setListenNativeCoreListener(ListenNativeCoreListener coreListener) {
		this.coreListener = coreListener;
	}

	public void setAppID(String appId) {
		this.appId = appId;
	}

	/** The counting record of this ration; AdsReporter picks a domain itself when thirdDomain is null. */
	public void initAdsCount() {
		this.adsCount = new AdsCount();
		this.adsCount.setAppid(this.appId);
		this.adsCount.setNid(this.ration.nid);
		this.adsCount.setType(this.ration.type);
		this.adsCount.setName(this.ration.name);
		if (!TextUtils.isEmpty(this.ration.thirdDomain)) {
			this.adsCount.setThirdDomain(this.ration.thirdDomain);
		}
	}

	public void setListenNativeConfigData(ListenNativeConfigData configData) {
		this.configData = configData;
	}

	/** Requests count ads and answers through the core listener. */
	public abstract void handle(int count);

	@Override
	public void onAttachAdView(ViewGroup group) {
		L.d("AdsMOGO SDK", "adapter onAttachAdView " + this.ration.name);
		this.coreListener.onShowSuccess(this.adsCount);
	}

	@Override
	public void onClickAd() {
		L.d("AdsMOGO SDK", "adapter onClickAd " + this.ration.name);
		this.coreListener.onClickAd(this.adsCount);
	}
}
