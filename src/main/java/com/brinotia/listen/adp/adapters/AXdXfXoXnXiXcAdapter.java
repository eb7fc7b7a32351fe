/*
 * Serves a 320 by 50 banner for ad type 2 by fetching ad HTML over HTTP and rendering it in a
 * WebView. handle() caches the activity, screen density, URL-encoded user agent and pixel size,
 * arms a timeout and schedules AdfonicRequestTask. That task does the GET and posts loadHtml()
 * through the config's handler. The WebView's finished page reports success through
 * notifyAdResult(), while a failure or the timeout reports failure there. Link taps inside the ad
 * open ListenWebView, or an external viewer as a fallback, and count a click.
 */
package com.brinotia.listen.adp.adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brinotia.listen.adapter2.ListenAdapter;
import com.brinotia.listen.ads.ListenWebView;
import com.brinotia.listen.controller.ClickRegistry;
import com.brinotia.listen.controller.ListenCore;
import com.brinotia.listen.controller.ListenNetWorkHelper;
import com.brinotia.listen.controller.adsmogoconfigsource.ListenConfigCenter;
import com.brinotia.listen.itl.ListenConfigInterface;
import com.brinotia.listen.model.obj.Ration;
import com.brinotia.listen.util.L;
import com.brinotia.listen.util.ListenScreenCalc;
import com.brinotia.listen.util.TaskScheduler;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;

public class AXdXfXoXnXiXcAdapter extends ListenAdapter {
	/**
	 * Null until handle() runs; notifyAdResult(), loadHtml() and the web client all skip their
	 * work while it is null.
	 */
	Activity activity;
	private double density;
	private WebView tempWebView;
	/**
	 * handle() has already URL-encoded this value, so the request task appends it to the query
	 * string unchanged.
	 */
	String userAgent = "";
	private int adWidth, adHeight;

	private WebView webView;
	ListenConfigInterface listenConfig;
	private ListenConfigCenter configCenter;
	/** The code names no request URL: the setting listen.adfonic.url points it at the ad host. */
	String requestUrl = System.getProperty("listen.adfonic.url", "http://adfonic/ad");

	public AXdXfXoXnXiXcAdapter(ListenConfigInterface schedulerAdapterImpl,
			Ration ration) {
		super(schedulerAdapterImpl, ration);
		L.v("AdsMOGO SDK", "AdfonicAdapter API start");
	}

	/**
	 * @param result
	 *            通知广告请求结果
	 */
	final void notifyAdResult(boolean result, ViewGroup adView) {
		shoutdownTimer();

		// The result is dropped when the activity is gone or finishing, or when an earlier result
		// already cleared the listener below.
		if (activity == null || activity.isFinishing()
				|| adsMogoCoreListener == null)
			return;
		if (!result) {
			adsMogoCoreListener.requestAdFail(adView);
		} else {
			adsMogoCoreListener.requestAdSuccess(adView,
					70, adWidth, adHeight);
		}
		// Clearing the listener makes delivery one-shot: if onPageFinished fires again or the
		// timeout arrives later, the null check above returns early.
		adsMogoCoreListener = null;
	}

	/**
	 * @param src
	 *            URL编码
	 * @return URL编码后的数据
	 */
	private static String urlEncode(String src) {
		try {
			// For example, "a b&c" becomes "a+b%26c"; if encoding ever failed, the input would be
			// returned unchanged.
			src = URLEncoder.encode(src, "utf-8");
		} catch (UnsupportedEncodingException ignore) {
		}
		return src;
	}

	/**
	 * 上报点击
	 */
	final void reportClick() {
		// 如果核心运行期被回收了，则没有必要上报了
		ListenCore core = adsMogoCoreReference.get();
		if (core == null)
			return;
		core.countClick(getRation());
	}

	// 拼接广告hmtl
	public final void loadHtml(String html) {
		if (!TextUtils.isEmpty(html) && activity != null) {
			String webcontent = "<meta http-equiv='Content-Type' content='text/html; charset=UTF-8' /><style type='text/css'>*{padding:0px;margin:0px;}</style>"
					+ html;
			webView = new WebView(activity);

			// 背景设置为透明了
			webView.setBackgroundColor(Color.alpha(0));
			webView.setWebViewClient(new AdfonicWebViewClient());
			webView.getSettings().setJavaScriptEnabled(true);
			
			webView.loadDataWithBaseURL(null, webcontent, "text/html",
					 "UTF-8", null);
			webView.getSettings().setDefaultTextEncodingName("UTF-8");
			webView.setScrollBarStyle(0x02000000);
		}
	}

	@Override
	public void clearCache() {
		if (webView != null) {
			webView = null;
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
	public void handle() {
		listenConfig = adsMogoConfigInterfaceReference.get();

		if (listenConfig == null) {
			return;
		}

		WeakReference<Activity> weakRefence = listenConfig
				.getActivityReference();
		if (weakRefence == null) {
			return;
		}
		activity = weakRefence.get();

		if (activity == null) {
			return;
		}
		
		TaskScheduler taskScheduler = listenConfig.getScheduler();

		if (taskScheduler == null) {
			return;
		}

		configCenter = listenConfig.getListenConfigCenter();
		if (configCenter == null) {
			return;
		}

		// Only ad type 2 is served; any other type fails at once, before the timer is armed and
		// before any WebView is made.
		if (configCenter.getAdType() != 2) {
			L.e("AdsMOGO SDK", "nonsupport type");
			notifyAdResult(false, null);
			return;
		}
		// 设置超时
		startTimer(TIMEOUT_TIME + 8000);

		// 缓存部分重要数值
		density = ListenScreenCalc.getDensity(activity);
		// 获取当前运行环境的user-agent
		tempWebView = new WebView(activity);
		userAgent = urlEncode(tempWebView.getSettings().getUserAgentString());
		tempWebView.destroy();
		tempWebView = null;

		/* 初始化需要的值 */
		 adHeight = ListenScreenCalc.convertToScreenPixels(50, density);
         // Both values are converted with the cached density from 320 and 50, the same w and h
         // that the request sends.
         adWidth = ListenScreenCalc.convertToScreenPixels(320,density);

		// 添加任务到线程池
		if (taskScheduler.schedule(new AdfonicRequestTask(),
				0L, TimeUnit.SECONDS)) {
			notifyAdResult(false, null);
		}

	}

	@Override
	public void onPageComplete() {
		reportClick();
	}

	@Override
	public void requestTimeOut() {
		L.e("AdsMOGO SDK", "adfonic time out");
		notifyAdResult(false, webView);
	}

	/** Fetches the ad HTML for the ration's key and loads it on the UI thread. */
	final class AdfonicRequestTask implements Runnable {
		@Override
		public void run() {
			// This runs on the scheduler. The GET query carries the URL-encoded ration key, the
			// encoded user agent and the fixed 320 by 50 size.
			final String html = new ListenNetWorkHelper(TIMEOUT_TIME).getContentByGetType(requestUrl
					+ "?slot=" + urlEncode(getRation().key) + "&ua=" + userAgent + "&w=320&h=50");
			Handler handler = listenConfig.getHandler();
			// A failure is reported directly from this task, while success posts to the handler,
			// because the WebView is built in loadHtml().
			if (TextUtils.isEmpty(html) || handler == null) {
				L.e("AdsMOGO SDK", "adfonic no ad");
				notifyAdResult(false, null);
				return;
			}
			handler.post(new Runnable() {
				@Override
				public void run() {
					loadHtml(html);
				}
			});
		}
	}

	/** The loaded page is the ad; any navigation is a click into the in-app browser. */
	final class AdfonicWebViewClient extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Every finished page calls this, but notifyAdResult() delivers only the first result.
			notifyAdResult(true, view);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (activity != null && !TextUtils.isEmpty(url)) {
				// The key is this client's default toString, and the same key goes into the bundle
				// so the registry entry can be matched to this launch.
				String key = toString();
				try {
					ClickRegistry.getClickMap().put(key, AXdXfXoXnXiXcAdapter.this);
					Intent intent = new Intent(activity, ListenWebView.class);
					Bundle bundle = new Bundle();
					bundle.putString("link", url);
					bundle.putString("sendClickSingleton", key);
					intent.putExtras(bundle);
					activity.startActivity(intent);
				} catch (Exception e) {
					// If the in-app browser can't be started, the registry entry is removed, the
					// URL is handed to an ACTION_VIEW intent and the click is counted at once.
					ClickRegistry.getClickMap().remove(key);
					activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					reportClick();
				}
			}
			// Returning true for every URL keeps the ad WebView on its own page, even when nothing
			// was opened.
			return true;
		}
	}
}
