package com.brinotia.listen.adp.adapters;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.brinotia.listen.adapter2.ListenAdapter;
import com.brinotia.listen.ads.ListenWebView;
import com.brinotia.listen.controller.ClickRegistry;
import com.brinotia.listen.controller.ListenCore;
import com.brinotia.listen.controller.adsmogoconfigsource.ListenConfigCenter;
import com.brinotia.listen.itl.ListenConfigInterface;
import com.brinotia.listen.model.obj.BXeXiXJXiXnXgMobile;
import com.brinotia.listen.model.obj.Ration;
import com.brinotia.listen.util.L;
import com.brinotia.listen.util.ListenScreenCalc;
import com.brinotia.listen.util.TaskScheduler;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/**
 * Banner of ration type 115: the dispatch request and reply of BeiJingMobileInterstitialApiAdapter
 * at banner size, shown as 320x50 HTML; a click goes to the web, sms, video or audio target.
 */
public class BeiJingMobileApiAdapter extends ListenAdapter {
	Activity activity;
	ListenConfigCenter configCenter;
	ListenConfigInterface configInterface;
	String urlTemplate = "http://app.4mp.cn/dispatch?key=%s&plat=%s&appid=%s&packagename=%s&uuid=%s&client=%s&operator=%s&adspacetype=%s&ip=%s&os_version=%s&aw=%s&ah=%s&timestamp=%s&sign=%s&density=%s&pw=%s&ph=%s";
	BXeXiXJXiXnXgMobile adResponse;
	WebView webView;
	private boolean clickTrackPending = true;
	private int adWidth, adHeight;

	public BeiJingMobileApiAdapter(ListenConfigInterface configInterface, Ration ration) {
		super(configInterface, ration);
	}

	static String createSign(HashMap<String, String> parameter, String appkeys) {
		return BeiJingMobileInterstitialApiAdapter.md5Sign(parameter, appkeys);
	}

	static BXeXiXJXiXnXgMobile parseResponse(BeiJingMobileApiAdapter adapter, String content) {
		return BeiJingMobileInterstitialApiAdapter.parseAdResponse(content);
	}

	static void notifyResult(BeiJingMobileApiAdapter adapter, boolean result, ViewGroup adView) {
		adapter.shoutdownTimer();
		if (adapter.activity == null || adapter.activity.isFinishing()
				|| adapter.adsMogoCoreListener == null) {
			return;
		}
		if (result) {
			adapter.adsMogoCoreListener.requestAdSuccess(adView, 115, adapter.adWidth, adapter.adHeight);
		} else {
			adapter.adsMogoCoreListener.requestAdFail(adView);
		}
		adapter.adsMogoCoreListener = null;
	}

	static void loadUrl(BeiJingMobileApiAdapter adapter, String html) {
		if (adapter.activity == null) {
			notifyResult(adapter, false, null);
			return;
		}
		adapter.webView = new WebView(adapter.activity);
		adapter.webView.getSettings().setJavaScriptEnabled(true);
		adapter.webView.setHorizontalScrollBarEnabled(false);
		adapter.webView.setVerticalScrollBarEnabled(false);
		adapter.webView.addJavascriptInterface(adapter.new ImageJavaScriptInterface(), "javaScriptInterface");
		adapter.webView.setWebViewClient(new BeiJingMobileWebViewClient(adapter, (byte) 0));
		if (adapter.adResponse != null && adapter.adResponse.getAd_type() == 3) {
			adapter.webView.setOnTouchListener(new BeiJingTouchListener(adapter));
		}
		adapter.webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
	}

	/** The ad's image reports its load to this interface. */
	public final class ImageJavaScriptInterface {
		@JavascriptInterface
		public final void adsmogoImageOnload() {
			Handler handler = configInterface.getHandler();
			if (handler != null) {
				handler.post(new BeiJingMobileSuccessTask(BeiJingMobileApiAdapter.this));
			}
		}

		@JavascriptInterface
		public final void adsmogoImageOnError() {
			L.e("AdsMOGO SDK", "BeiJingMobile image err");
			notifyResult(BeiJingMobileApiAdapter.this, false, webView);
		}
	}

	private void countClick() {
		ListenCore core = adsMogoCoreReference.get();
		if (core != null) {
			core.countClick(getRation());
		}
	}

	/** A click: the click trackers once, then the ad's target by its click type. */
	final void reportClick() {
		if (activity == null || adResponse == null) {
			return;
		}
		if (clickTrackPending && adResponse.getClick_count().size() > 0) {
			clickTrackPending = false;
			new BeiJingMobileUrlThread(this, adResponse.getClick_count()).start();
		}
		try {
			int type = adResponse.getClick_type();
			if (type == 5) {
				Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + adResponse.getSms_tel()));
				intent.putExtra("sms_body", adResponse.getSms_text());
				activity.startActivity(intent);
			} else if (type == 4 || type == 6) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.parse(adResponse.getUrl()), type == 4 ? "video/*" : "audio/*");
				activity.startActivity(intent);
			} else {
				String key = toString();
				ClickRegistry.getClickMap().put(key, this);
				Intent intent = new Intent(activity, ListenWebView.class);
				Bundle bundle = new Bundle();
				bundle.putString("link", adResponse.getUrl());
				bundle.putString("sendClickSingleton", key);
				intent.putExtras(bundle);
				activity.startActivity(intent);
				return;
			}
		} catch (Exception e) {
			L.w("AdsMOGO SDK", "BeiJingMobile API click error ", e);
			ClickRegistry.getClickMap().remove(toString());
		}
		countClick();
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
		if (configCenter.getAdType() != 2) {
			L.e("AdsMOGO SDK", "nonsupport type");
			notifyResult(this, false, null);
			return;
		}
		startTimer(TIMEOUT_TIME + 8000);
		double density = ListenScreenCalc.getDensity(activity);
		adWidth = ListenScreenCalc.convertToScreenPixels(320, density);
		adHeight = ListenScreenCalc.convertToScreenPixels(50, density);
		clickTrackPending = true;
		if (scheduler.schedule(new BeiJingMobileRequestTask(this), 0L, TimeUnit.SECONDS)) {
			notifyResult(this, false, null);
		}
	}

	@Override
	public Ration click() {
		return null;
	}

	@Override
	public void finish() {
	}

	@Override
	public void requestTimeOut() {
		L.e("AdsMOGO SDK", "BeiJingMobile API time out");
		notifyResult(this, false, webView);
	}

	@Override
	public void onPageComplete() {
		countClick();
	}
}
