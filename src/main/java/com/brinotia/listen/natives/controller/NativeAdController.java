/*
 * Drives one native ad request across several ad networks until enough ads are gathered. requestAd
 * asks RationManager for a network config and posts a RotateTask to the ListenNative handler; that
 * task builds the network's adapter, which reports back through the core listener methods here. A
 * success appends ads and, if fewer than adCount are held, rotates to the next config for the
 * remainder, and a failure rotates for whatever is missing. When the count is met or configs run
 * out, the gathered ads (or a failure) go to the ListenNativeListener and a new request is
 * accepted.
 */
package com.brinotia.listen.natives.controller;

import android.app.Activity;

import com.brinotia.listen.adapter2.ActivityLauncher;
import com.brinotia.listen.natives.ListenNative;
import com.brinotia.listen.natives.ListenNativeAdInfo;
import com.brinotia.listen.natives.adapters.ListenNativeAdapter;
import com.brinotia.listen.natives.config.ListenNativeConfigData;
import com.brinotia.listen.natives.listener.ListenNativeListener;
import com.brinotia.listen.natives.model.Ration;
import com.brinotia.listen.natives.statistics.AdsCount;
import com.brinotia.listen.natives.statistics.AdsReporter;
import com.brinotia.listen.natives.util.L;

import java.util.List;

/**
 * Core logic
 */
public final class NativeAdController implements ListenNativeCoreListener {

	private Activity activity;
	private ListenNativeListener listener;
	private ListenNativeConfigData configData;

	private RationManager rationManager;
	private AdsReporter statistics;

	private ListenNative listenNative;
	private String appId;
	/**
	 * Ads gathered so far in the current request. The first adapter's list is kept as this object
	 * and later results are appended to it.
	 */
	private List<ListenNativeAdInfo> adInfos = null;
	/**
	 * Total number of ads the current request wants; the amount still missing is adCount minus
	 * adInfos.size().
	 */
	private int adCount = -1;
	/**
	 * True while no request is running, so requestAd may start one; requestAd clears it and it is
	 * set again once a result is delivered.
	 */
	private boolean isRequesting = true;
	
	public NativeAdController(ListenNative ListenNative,String appId,ListenNativeConfigData configData,
			Activity  activity,ListenNativeListener listenNativeListener){
		this.rationManager = new RationManager(configData);
		this.statistics = new AdsReporter(activity);
		
		this.listenNative = ListenNative;
		this.appId =appId;
		this.activity = activity;
		this.configData = configData;
		this.listener = listenNativeListener;
	}
	/**
	 * Asks for the next config and either schedules its adapter on the handler or, when none is
	 * left, ends the request. isReset true starts a fresh rotation; false continues the one in
	 * progress.
	 */
	private  void startRotate(int reqad_,boolean isReset) {
		L.d( "AdsMOGO SDK","startRotate");
		Ration ration = null;
		if (this.rationManager == null) {
			 L.e( "AdsMOGO SDK", "startRotate core rationManager is null");
		} else if (!this.rationManager.hasValidRations()) {
			 L.e( "AdsMOGO SDK", "Sum of ration weights is 0 - no ads to be shown");
		} else {
			try {
				ration = this.rationManager.nextRation(isReset,false);
			} catch (Exception e) {
				 L.e( "AdsMOGO SDK", "getNextRation err:" + e);
			}
		}
		if (ration != null) {
				this.listenNative.handler.post(new RotateTask(this,
						ration, reqad_));
		} else {
			 L.d( "AdsMOGO SDK", "startRequestAd ration is null");
			// With no config left, partial results still count as success, so any gathered ads are
			// delivered; only when nothing was gathered is failure reported, with code 0.
			if(adInfos != null && adInfos.size()>0){
				if(this.listener != null){
					this.listener.onRequestNativeAdSuccess(adInfos);
					adInfos = null;
				}
			}else{
				if(this.listener != null){
					this.listener.onRequestNativeAdFail(0);
				}
			}
			this.statistics.sendRequestComplete();
			// Reopens requestAd for the next call.
			this.isRequesting =true;
		}
		
	
	}

	/**
	 * Ignored with a warning while a request is in flight, so a second call cannot change adCount
	 * or restart rotation mid-request.
	 */
	public final void requestAd(int reqad_) {
		if(isRequesting){
			isRequesting= false;
			this.adCount = reqad_;
			startRotate(reqad_,true);
		}else{
			L.w("AdsMOGO SDK", "Is in the request, can not be repeated calls");
		}
		
	}

	protected final void buildAndRequestAdapter(Ration ration,
			int requestNumber) {
		ListenNativeAdapter adapter = null;
		// The adapter gets a copy because RationManager rewrites priority on its own Ration
		// objects between calls.
		adapter = ActivityLauncher.createAdapter(ration.clone(), this.activity,
				this.listener);
		 L.d_developer("AdsMOGO SDK","bulidAndRequestAdapter:  "+ ration.name+"  "+ration.type);
		if (adapter != null) {
			 L.d_developer("AdsMOGO SDK",String.format(
							"request ad info: \nkey: %s\nnid: %s\ntype: %s\nname:%s",
							ration.key, ration.nid, ration.type,
							ration.name));
			// The setters run before handle so the adapter has its callback target, app id,
			// counters and config when it starts requesting.
			adapter.setListenNativeCoreListener(this);
			adapter.setAppID(appId);
			adapter.initAdsCount();
			adapter.setListenNativeConfigData(this.configData);
			adapter.handle(requestNumber);
		} else {
			 L.d_developer("AdsMOGO SDK","Request Adapter is null");
			// A missing adapter is treated as a failed request, which moves on to the next config.
			this.onRequestFailure(null);
		}
	}

	@Override
	public final void onClickAd(AdsCount adsCount) {
		 L.d( "AdsMOGO SDK","core onClickAd");
		if (this.statistics != null) {
		 this.statistics.onClick(adsCount);
		} 
	}

	@Override
	public final void onShowSuccess(AdsCount adsCount) {
		 L.d( "AdsMOGO SDK","core onShowSuccess ");
		if(this.statistics != null){
		 this.statistics.onShowSuccess(adsCount);
		}
	}

	@Override
	public final void onShowFailure(AdsCount adsCount) {
		 
	}
	@Override
	public final void onRequestFailure(AdsCount adsCount) {
		 
		 L.e( "AdsMOGO SDK","onRequestFailure ");
		if (this.statistics != null) {
		  this.statistics.onRequestFailure(adsCount);
		} 
		if(adInfos != null && adInfos.size()>0){
			// Only the missing count is asked of the next config: with adCount 5 and 3 ads held,
			// the next network is asked for 2.
			int reqad_ = this.adCount - adInfos.size();
			 L.e( "AdsMOGO SDK","onRequestFailure reqad_ :  " + reqad_);
			if(reqad_ > 0){
				startRotate(reqad_,false);
			}
		}else{
			// Nothing gathered yet, so the full adCount is asked of the next config.
			startRotate(this.adCount,false);
		}
	}

	@Override
	public final void onRequestSuccess(List<ListenNativeAdInfo> adinfos,AdsCount adsCount) {
		L.d("AdsMOGO SDK", "onRequestSuccess  ");
		if (this.statistics != null) {
		
		  this.statistics.onRequestSuccess(adsCount);
		} 
		
		if(this.adInfos == null){
			this.adInfos = adinfos;
		}else{
			for (int i = 0; i < adinfos.size(); i++) {
				this.adInfos.add(adinfos.get(i));
			}
		}
		// Example: adCount 5 and a first return of 3 give reqad_ 2, so rotation continues for 2; a
		// later return of 2 brings it to 0 and all five are delivered. A larger return makes it
		// negative and everything held is still delivered.
		int reqad_ = this.adCount - adInfos.size();
		L.d( "AdsMOGO SDK","onRequestSuccess reqad_ :  " + reqad_);
		if(reqad_ > 0){
			startRotate(reqad_,false);
		}else{
			L.d( "AdsMOGO SDK","reqAD_ <= 0 , adsMogoNativeListener.onRequestNativeAdSuccess");
			if(this.listener != null){
				this.listener.onRequestNativeAdSuccess(this.adInfos);
				this.adInfos = null;
			}
			this.statistics.sendRequestComplete();
			this.isRequesting = true;
		}
		
	}

}
