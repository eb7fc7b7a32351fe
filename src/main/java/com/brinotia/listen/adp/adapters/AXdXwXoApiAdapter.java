package com.brinotia.listen.adp.adapters;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.brinotia.listen.adapter2.ListenAdapter;
import com.brinotia.listen.ads.ListenWebView;
import com.brinotia.listen.controller.ClickRegistry;
import com.brinotia.listen.controller.ListenCore;
import com.brinotia.listen.controller.ListenNetWorkHelper;
import com.brinotia.listen.controller.adsmogoconfigsource.ListenConfigCenter;
import com.brinotia.listen.itl.ListenConfigInterface;
import com.brinotia.listen.model.obj.AXdXwXo;
import com.brinotia.listen.model.obj.Ration;
import com.brinotia.listen.util.GetUserInfo;
import com.brinotia.listen.util.L;
import com.brinotia.listen.util.ListenScreenCalc;
import com.brinotia.listen.util.TaskScheduler;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Banner of ration type 33: the ad is a page (adurl) loaded into a WebView; show and click
 * beacons are pinged. The code names no request URL: the setting listen.axdxwxo.url points it at
 * the ad host, which answers JSON with the field names of model.obj.AXdXwXo.
 */
public class AXdXwXoApiAdapter extends ListenAdapter {
	static String requestUrl = System.getProperty("listen.axdxwxo.url", "http://axdxwxo/ad");

	Activity activity;
	WebView webView;
	AXdXwXo adData;
	ListenConfigInterface configInterface;
	private int adWidth, adHeight;

	public AXdXwXoApiAdapter(ListenConfigInterface configInterface, Ration ration) {
		super(configInterface, ration);
	}

	private static String[] toArray(JSONArray array) {
		String[] urls = new String[array == null ? 0 : array.length()];
		for (int i = 0; i < urls.length; i++) {
			urls[i] = array.optString(i);
		}
		return urls;
	}

	static void requestKey(AXdXwXoApiAdapter adapter, String key) {
		try {
			String content = new ListenNetWorkHelper(TIMEOUT_TIME).getContentByGetType(requestUrl
					+ "?key=" + URLEncoder.encode(key, "UTF-8") + "&uuid="
					+ GetUserInfo.getImei(adapter.activity) + "&w=320&h=50");
			JSONObject json = new JSONObject(content);
			AXdXwXo ad = new AXdXwXo();
			ad.setAdid(json.optString("adid"));
			ad.setAdtype(json.optString("adtype"));
			ad.setAdurl(json.getString("adurl"));
			ad.setActiontype(json.optString("actiontype"));
			ad.setAdclickinfo(json.optString("adclickinfo"));
			ad.setShowbeaconurl(toArray(json.optJSONArray("showbeaconurl")));
			ad.setBeaconurl(toArray(json.optJSONArray("beaconurl")));
			adapter.adData = ad;
			Handler handler = adapter.configInterface.getHandler();
			if (handler != null) {
				handler.post(new WebAdLoader(adapter));
				return;
			}
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "axdxwxo request err:" + e);
		}
		adapter.finishRequest(false, null);
	}

	static void loadUrl(String url) {
		int code = new ListenNetWorkHelper(TIMEOUT_TIME).getStatusCodeByGetType(url);
		L.i("AdsMOGO SDK", "axdxwxo beacon " + url + ":" + code);
	}

	/** A touch on the ad pings the click beacons and opens the click target in the in-app browser. */
	static void handleTouchDown(AXdXwXoApiAdapter adapter) {
		if (adapter.adData == null || adapter.activity == null) {
			return;
		}
		String[] beacons = adapter.adData.getBeaconurl();
		if (beacons != null) {
			new BeaconReportThread(adapter, beacons.length, beacons).start();
		}
		String link = adapter.adData.getAdclickinfo();
		if (TextUtils.isEmpty(link)) {
			return;
		}
		String key = adapter.toString();
		try {
			ClickRegistry.getClickMap().put(key, adapter);
			Intent intent = new Intent(adapter.activity, ListenWebView.class);
			Bundle bundle = new Bundle();
			bundle.putString("link", link);
			bundle.putString("sendClickSingleton", key);
			intent.putExtras(bundle);
			adapter.activity.startActivity(intent);
		} catch (Exception e) {
			ClickRegistry.getClickMap().remove(key);
			adapter.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
			adapter.countClick();
		}
	}

	final void finishRequest(boolean result, ViewGroup adView) {
		shoutdownTimer();
		if (activity == null || activity.isFinishing() || adsMogoCoreListener == null) {
			return;
		}
		if (result) {
			adsMogoCoreListener.requestAdSuccess(adView, 33, adWidth, adHeight);
		} else {
			adsMogoCoreListener.requestAdFail(adView);
		}
		adsMogoCoreListener = null;
	}

	final void countClick() {
		ListenCore core = adsMogoCoreReference.get();
		if (core != null) {
			core.countClick(getRation());
		}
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
		ListenConfigCenter configCenter = configInterface.getListenConfigCenter();
		if (activity == null || scheduler == null || configCenter == null) {
			return;
		}
		if (configCenter.getAdType() != 2) {
			L.e("AdsMOGO SDK", "nonsupport type");
			finishRequest(false, null);
			return;
		}
		startTimer(TIMEOUT_TIME + 8000);
		double density = ListenScreenCalc.getDensity(activity);
		adWidth = ListenScreenCalc.convertToScreenPixels(320, density);
		adHeight = ListenScreenCalc.convertToScreenPixels(50, density);
		if (scheduler.schedule(new KeyRequestTask(this, getRation()), 0L, TimeUnit.SECONDS)) {
			finishRequest(false, null);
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
		L.e("AdsMOGO SDK", "axdxwxo time out");
		finishRequest(false, webView);
	}

	@Override
	public void onPageComplete() {
		countClick();
	}
}
