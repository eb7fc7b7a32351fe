package com.brinotia.listen.adp.adapters;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.brinotia.listen.adapter2.ListenAdapter;
import com.brinotia.listen.controller.ListenCore;
import com.brinotia.listen.controller.ListenNetWorkHelper;
import com.brinotia.listen.controller.adsmogoconfigsource.ListenConfigCenter;
import com.brinotia.listen.itl.ListenConfigInterface;
import com.brinotia.listen.model.obj.Ration;
import com.brinotia.listen.util.GetUserInfo;
import com.brinotia.listen.util.L;
import com.brinotia.listen.util.ListenScreenCalc;
import com.brinotia.listen.util.TaskScheduler;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Banner of ration type 39: an HTML ad shown in a WebView; a click sends the ad's click count
 * URLs. The code names no request URL: the setting listen.anmob.url points it at the ad host,
 * which answers JSON {html, clickurl[]}.
 */
public class AnMobAPIAdapter extends ListenAdapter {
	static String requestUrl = System.getProperty("listen.anmob.url", "http://anmob/ad");

	/** The fetched ad. */
	static final class AdResponse {
		String html;
		List<String> clickUrl = new ArrayList<String>();
	}

	Activity activity;
	AdResponse response;
	WebView webView;
	ListenConfigInterface configInterface;
	private int adWidth, adHeight;

	public AnMobAPIAdapter(ListenConfigInterface configInterface, Ration ration) {
		super(configInterface, ration);
	}

	final void requestAd() {
		try {
			String content = new ListenNetWorkHelper(TIMEOUT_TIME).getContentByGetType(requestUrl
					+ "?key=" + URLEncoder.encode(getRation().key, "UTF-8") + "&uuid="
					+ GetUserInfo.getImei(activity) + "&w=320&h=50");
			JSONObject json = new JSONObject(content);
			AdResponse ad = new AdResponse();
			ad.html = json.getString("html");
			JSONArray clicks = json.optJSONArray("clickurl");
			for (int i = 0; clicks != null && i < clicks.length(); i++) {
				ad.clickUrl.add(clicks.getString(i));
			}
			response = ad;
			Handler handler = configInterface.getHandler();
			if (!TextUtils.isEmpty(ad.html) && handler != null) {
				handler.post(new ClickRunnable(this, this));
				return;
			}
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "anmob request err:" + e);
		}
		notifyResult(false, null);
	}

	final void showBanner() {
		if (activity == null || response == null) {
			return;
		}
		webView = new WebView(activity);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(false);
		webView.setWebViewClient(new AnMobWebViewClient(this, (byte) 0));
		webView.loadDataWithBaseURL(null, response.html, "text/html", "UTF-8", null);
	}

	final void sendCountUrls(List<String> urls) {
		for (String url : urls) {
			new Thread(new SendCountLogTask(this, url)).start();
		}
	}

	final void notifyResult(boolean result, ViewGroup adView) {
		shoutdownTimer();
		if (activity == null || activity.isFinishing() || adsMogoCoreListener == null) {
			return;
		}
		if (result) {
			adsMogoCoreListener.requestAdSuccess(adView, 39, adWidth, adHeight);
		} else {
			adsMogoCoreListener.requestAdFail(adView);
		}
		adsMogoCoreListener = null;
	}

	final void reportClick() {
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
			notifyResult(false, null);
			return;
		}
		startTimer(TIMEOUT_TIME + 8000);
		double density = ListenScreenCalc.getDensity(activity);
		adWidth = ListenScreenCalc.convertToScreenPixels(320, density);
		adHeight = ListenScreenCalc.convertToScreenPixels(50, density);
		if (scheduler.schedule(new Runnable() {
			@Override
			public void run() {
				requestAd();
			}
		}, 0L, TimeUnit.SECONDS)) {
			notifyResult(false, null);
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
		L.e("AdsMOGO SDK", "anmob time out");
		notifyResult(false, webView);
	}

	@Override
	public void onPageComplete() {
		reportClick();
	}
}
