package com.brinotia.listen.adp.adapters;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.WebView;

import com.brinotia.listen.adapter2.ListenAdapter;
import com.brinotia.listen.ads.ShowFullScreenDialog;
import com.brinotia.listen.controller.ListenNetWorkHelper;
import com.brinotia.listen.controller.adsmogoconfigsource.ListenConfigCenter;
import com.brinotia.listen.itl.ListenConfigInterface;
import com.brinotia.listen.model.obj.Appcoach;
import com.brinotia.listen.model.obj.Ration;
import com.brinotia.listen.util.L;
import com.brinotia.listen.util.ListenScreenCalc;
import com.brinotia.listen.util.TaskScheduler;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Interstitial of ration type 169: AppcoachRequestTask posts the request, AppcoachDisplayRunnable
 * builds the image WebView, which is shown in a ShowFullScreenDialog. The ration key is JSON
 * {SiteId, SignKey} (the code does not name its form).
 */
public class AppcoachSInterstitalAdapter extends ListenAdapter {
	Activity activity;
	WebView webView;
	ListenConfigCenter configCenter;
	ListenConfigInterface configInterface;
	boolean isHorizontal;
	Appcoach appcoach;
	private ShowFullScreenDialog fullScreenDialog;

	public AppcoachSInterstitalAdapter(ListenConfigInterface configInterface, Ration ration) {
		super(configInterface, ration);
	}

	final void runNotifyResult(boolean result) {
		sendInterstitialRequestResult(result);
	}

	@Override
	public void handle() {
		configInterface = adsMogoConfigInterfaceReference.get();
		if (configInterface == null) {
			return;
		}
		WeakReference<Activity> reference = configInterface.getActivityReference();
		activity = reference == null ? null : reference.get();
		TaskScheduler scheduler = configInterface.getScheduler();
		configCenter = configInterface.getListenConfigCenter();
		if (activity == null || scheduler == null || configCenter == null) {
			return;
		}
		if (configCenter.getAdType() != 128) {
			L.e("AdsMOGO SDK", "nonsupport type");
			sendInterstitialRequestResult(false);
			return;
		}
		startFullTimer();
		try {
			JSONObject key = new JSONObject(getRation().key);
			String userAgent = new WebView(activity).getSettings().getUserAgentString();
			if (scheduler.schedule(new AppcoachRequestTask(this, userAgent, key.getString("SiteId"),
					key.getString("SignKey")), 0L, TimeUnit.SECONDS)) {
				sendInterstitialRequestResult(false);
			}
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "Appcoach get key err:" + e);
			sendInterstitialRequestResult(false);
		}
	}

	@Override
	public void showInterstitialAd() {
		if (activity == null || activity.isFinishing() || webView == null) {
			return;
		}
		super.showInterstitialAd();
		double density = ListenScreenCalc.getDensity(activity);
		fullScreenDialog = new ShowFullScreenDialog(activity);
		fullScreenDialog.setListenAdapter(this);
		fullScreenDialog.showFullAdDialog(webView, true,
				ListenScreenCalc.convertToScreenPixels(appcoach.getWidth(), density),
				ListenScreenCalc.convertToScreenPixels(appcoach.getHeight(), density));
		sendInterstitialShowSucceed();
		final String trackUrl = appcoach.getTrackUrl();
		if (!TextUtils.isEmpty(trackUrl)) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					new ListenNetWorkHelper(TIMEOUT_TIME).getStatusCodeByGetType(trackUrl);
				}
			}).start();
		}
	}

	@Override
	public void closeInterstitialAD() {
		super.closeInterstitialAD();
		if (fullScreenDialog != null) {
			fullScreenDialog.closeDialog();
		}
	}

	@Override
	public void requestTimeOut() {
		L.e("AdsMOGO SDK", "Appcoach time out");
		sendInterstitialRequestResult(false);
	}

	@Override
	public Ration click() {
		return null;
	}

	@Override
	public void finish() {
	}
}
