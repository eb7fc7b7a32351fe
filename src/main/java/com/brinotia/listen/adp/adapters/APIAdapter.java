/*
 * Serves one banner ad from an HTTP ad API. handle looks up the activity, scheduler and config,
 * rejects every ad type except 2, works out the banner size and user agent, starts a timeout and
 * schedules a request task. getApi fetches the JSON and parses it into adInfo, builds escaped HTML
 * and posts a task that creates the WebView on the handler. notifyResult reports success or
 * failure once and then drops the listener. Clicks go through openLandingPage and reportClick,
 * which sends one click event per adapter on the shared executor.
 */
package com.brinotia.listen.adp.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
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
import com.brinotia.listen.model.obj.AxPxIxAxD;
import com.brinotia.listen.model.obj.Ration;
import com.brinotia.listen.util.L;
import com.brinotia.listen.util.ListenScreenCalc;
import com.brinotia.listen.util.TaskScheduler;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class APIAdapter extends ListenAdapter {

	/**
	 * All three are filled in by handle from the weak config reference. Until then they stay null,
	 * so createBannerWebView and notifyResult do nothing.
	 */
	Activity activity;
	ListenConfigInterface configInterface;
	ListenConfigCenter configCenter;

	WebView webView;
	/**
	 * Built by parseAdResponse. getApi stops while it is null, and reportClick reads its id.
	 */
	AxPxIxAxD adInfo;
	String sessionId;

	String sdkVersion = "1.0.1";

	/**
	 * A String.format template whose 23 %s slots must be filled in the order of the query keys.
	 */
	static String adUrlTemplate = "http://api.adsmogo.net/ad.mh?appid=%s&width=%s&height=%s&imei=%s&mac=%s&v=%s" +
			"&imsi=%s&net=%s&mno=%s&manu=%s&device=%s&os=%s&screen_w=%s&screen_h=%s&la=%s&ua=%s&cell=%s&lac=%s&sd=%s&desity=%s&pkg=%s&pn=%s&androidid=%s";
	/**
	 * Its slots are filled in the order type, app id, session id.
	 */
	static String eventUrlTemplate = "http://api.adsmogo.net/Event.mh?type=%s&appid=%s&sessionid=%s";


	private static WebView userAgentView;
	/**
	 * Static, so the user agent captured by the latest handle call is shared by every instance.
	 */
	static String userAgent = "";

	private double density;
	private double heightPixels;

	private double widthPixels;

	/**
	 * A single-thread scheduler shared by all instances, so click events run one at a time away
	 * from the caller's thread.
	 */
	public final static ScheduledExecutorService executor = Executors.newScheduledThreadPool(1);

	/**
	 * Limits the server click event to at most one per adapter.
	 */
	private boolean clicked = false;

    public APIAdapter(ListenConfigInterface adsMogoLayoutInterface,
                      Ration ration_) {
        super(adsMogoLayoutInterface, ration_);
    }

	/**
	 * Returns 0 when the key is missing or not an int; the JSONException is printed, not thrown.
	 */
	static int getJsonInt(JSONObject json, String key) {
		int ret = 0;
		try {
			if (json.has(key)) {
				ret = json.getInt(key);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Returns "" when the key is missing or unreadable.
	 */
	private static String getJsonString(JSONObject json, String key) {
		String ret = "";
		try {
			if (json.has(key)) {
				ret = json.getString(key);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret;
	}

	static void openLandingPage(APIAdapter adapter, Context context, String link) {
		ClickRegistry.getClickMap();
		// The adapter is registered in ClickRegistry under its toString key. The key travels in
		// the intent extras as sendClickSingleton, so the opened page can find the adapter.
		String key = adapter.toString();
		try {
			ClickRegistry.getClickMap().put(key, adapter);
			Intent intent = new Intent(context, ListenWebView.class);
			Bundle bundle = new Bundle();
			bundle.putString("link", link);
			bundle.putString("sendClickSingleton", key);
			intent.putExtras(bundle);
			context.startActivity(intent);
		} catch (Exception e) {
			// 内置浏览器打开失败时交给系统浏览器
			ClickRegistry.getClickMap().remove(key);
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(link));
			context.startActivity(intent);
			adapter.reportClick();
		}
	}

	/**
	 * Empty or null text reports failure. Otherwise, missing fields default to "" or 0. Only text
	 * that cannot be parsed reaches the catch, and then this call does not replace adInfo. Success
	 * is not reported here; getApi carries on with the banner.
	 */
	static void parseAdResponse(APIAdapter adapter, String json) {
		if (TextUtils.isEmpty(json)) {
			L.w("AdsMOGO SDK", "API request Fail at json is null");
			adapter.notifyResult(false, null);
		} else {
			try {
				JSONObject object = new JSONObject(json);
				adapter.adInfo = new AxPxIxAxD();
				adapter.adInfo.setId(getJsonString(object, "sid"));
				adapter.adInfo.setText(getJsonString(object, "ad_text"));
				adapter.adInfo.setImg(getJsonString(object, "ad_img"));
				adapter.adInfo.setLink_Url(getJsonString(object, "link_url"));
				adapter.adInfo.setApk(getJsonString(object, "apk"));
				adapter.adInfo.setType(getJsonInt(object, "ad_type"));
				adapter.adInfo.setLink_Type(getJsonInt(object, "link_type"));
			} catch (JSONException e) {
				L.w("AdsMOGO SDK", "API analysis json Fail :" + e);
				adapter.notifyResult(false, null);
			}
		}
	}

	static void notifyRequestResult(APIAdapter adapter, boolean result, ViewGroup viewGroup) {
		adapter.notifyResult(result, viewGroup);
	}

	/**
	 * Runs on the handler thread and does nothing unless handle has set activity. The HTML is
	 * loaded with no base URL and with JavaScript enabled.
	 */
	static void createBannerWebView(APIAdapter adapter, String html) {
		if (adapter.activity != null) {
			L.d("AdsMOGO SDK", "Serving API type: banner");
			adapter.webView = new WebView(adapter.activity);
			adapter.webView.getSettings().setJavaScriptEnabled(true);
			adapter.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
			adapter.webView.setHorizontalScrollBarEnabled(false);
			adapter.webView.setVerticalScrollBarEnabled(false);
			adapter.webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
			adapter.webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
			adapter.webView.setWebViewClient(new BannerWebViewClient(adapter));
		}
	}

	/** Requests the ad at url and shows its banner page on the layout's handler. */
	void getApi(String url) {
		L.d("AdsMOGO SDK", "API request " + url);
		// The fetch runs on the calling thread, and its result goes straight into adInfo.
		parseAdResponse(this, new ListenNetWorkHelper(TIMEOUT_TIME).getContentByGetType(url));
		// Stops if parsing failed, which has already been reported, or if the listener was cleared
		// by an earlier result or by finish.
		if (adInfo == null || adsMogoCoreListener == null) {
			return;
		}
		// The link, text and image URL are HTML-escaped. An empty image URL selects a text link;
		// otherwise a full-size image link is built.
		String link = TextUtils.htmlEncode(adInfo.getLink_Url());
		String body = TextUtils.isEmpty(adInfo.getImg())
				? "<a href=\"" + link + "\" style=\"display:block;font-size:16px\">" + TextUtils.htmlEncode(adInfo.getText()) + "</a>"
				: "<a href=\"" + link + "\"><img src=\"" + TextUtils.htmlEncode(adInfo.getImg()) + "\" style=\"width:100%;height:100%\"/></a>";
		// The WebView is created through the handler because Android WebViews must be built on the
		// UI thread.
		configInterface.getHandler().post(new ShowBannerTask(this,
				"<html><body style=\"margin:0;padding:0\">" + body + "</body></html>"));
	}

	private static final class ShowBannerTask implements Runnable {
		private APIAdapter adapter;
		private String html;

		ShowBannerTask(APIAdapter adapter, String html) {
			this.adapter = adapter;
			this.html = html;
		}

		@Override
		public void run() {
			createBannerWebView(adapter, html);
		}
	}

	/**
	 * Stops the timer, then reports only while the activity is alive and the listener is still
	 * set. Nulling the listener makes later calls report nothing, such as a timeout that arrives
	 * after success.
	 */
	private void notifyResult(boolean result, ViewGroup viewGroup) {
		shoutdownTimer();
		if (activity != null && !activity.isFinishing()) {
			if (adsMogoCoreListener != null) {
				if (!result) {
					adsMogoCoreListener.requestAdFail(viewGroup);
				} else {
					adsMogoCoreListener.requestAdSuccess(viewGroup, 66, (int) widthPixels,
							(int) heightPixels);
				}
				adsMogoCoreListener = null;
			}
		}
	}

	public final void reportClick() {
		// countClick runs on every call, but the server click event is sent only on the first. It
		// reads adInfo.id, so the ad must already be parsed.
		ListenCore listenCore = adsMogoCoreReference.get();
		if (listenCore != null) {
			listenCore.countClick(getRation());
		}
		if (!clicked) {
			clicked = true;

			executor.schedule(
					new ApiCountTask(this, "2", sessionId, adInfo.id), 0, TimeUnit.MILLISECONDS);
		}
	}

	@Override
	public void clearCache() {
		if (webView != null) {
			webView.clearView();
			webView = null;
		}
	}

	@Override
	public Ration click() {
		return null;
	}

	@Override
	public void finish() {
		L.d("AdsMOGO SDK", "API Finished");
		// With the listener cleared, notifyResult and getApi stop reporting.
		adsMogoCoreListener = null;
	}

	@Override
	public void handle() {
		// Each null lookup ends handle silently, with no result reported and no timer started.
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

		TaskScheduler scheduler = configInterface.getScheduler();
		if (scheduler == null) {
			return;
		}

		configCenter = configInterface.getListenConfigCenter();
		if (configCenter == null) {
			return;
		}

		// Only ad type 2 is served; any other type reports failure at once.
		if (configCenter.getAdType() != 2) {
			L.e("AdsMOGO SDK", "nonsupport type");
			notifyResult(false, null);
			return;
		}

		// The limit is TIMEOUT_TIME plus 8000, and it starts before any network work.
		startTimer(TIMEOUT_TIME + 8000);

		density = ListenScreenCalc.getDensity(activity);

		// The banner size is 320 by 50 scaled by the screen density, and these sizes are reported
		// on success.
		heightPixels = ListenScreenCalc.convertToScreenPixels(50, density);
		widthPixels = ListenScreenCalc.convertToScreenPixels(320, density);

		configCenter.adsMogoConfigDataList.getCurConfigData().getExtra();

		// A temporary WebView is created only to read the default user agent, then destroyed.
		userAgentView = new WebView(activity);
		if (activity != null) {
			userAgent = userAgentView.getSettings().getUserAgentString();
		} else {
			userAgent = "";
		}

		userAgentView.destroy();
		userAgentView = null;

		// A true return from the scheduler is treated as failure and reported at once.
		if (scheduler.schedule(new ApiRequestTask(this, this, getRation()), 0, TimeUnit.SECONDS)) {
			notifyResult(false, null);
			return;
		}
	}


	@Override
	public void onPageComplete() {
		// Completing the landing page counts as a click.
		reportClick();
	}

	@Override
	public void requestTimeOut() {
		L.e("AdsMOGO SDK", "API time out");
		// Reports failure with the current webView, which is still null if no banner was built.
		notifyResult(false, webView);
	}

}
