/*
 * Requests MobFox banner ads, for the banner ad type only. handle() resolves the config interface,
 * activity, scheduler and config center, then starts the timeout timer. It records the URL-encoded
 * WebView user agent and the banner's pixel size, then schedules a MobFoxRequestTask. parseXml
 * turns the XML reply into an HtmlAdInfo, and loadAdHtml renders HTML in a new WebView watched by
 * MobFoxWebViewClient. notifyAdResult stops the timer and gives one result to the core listener,
 * then clears the listener so any later result is dropped.
 */
package com.brinotia.listen.adp.adapters;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.brinotia.listen.adapter2.ListenAdapter;
import com.brinotia.listen.controller.ListenCore;
import com.brinotia.listen.controller.adsmogoconfigsource.ListenConfigCenter;
import com.brinotia.listen.itl.ListenConfigInterface;
import com.brinotia.listen.model.obj.HtmlAdInfo;
import com.brinotia.listen.model.obj.Ration;
import com.brinotia.listen.util.ListenLog;
import com.brinotia.listen.util.ListenScreenCalc;
import com.brinotia.listen.util.TaskScheduler;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class MobFoxBannerApiAdapter extends ListenAdapter {

	/**
	 * Set by loadAdHtml, passed along on timeout, and released by clearCache.
	 */
	WebView webView;
	private double bannerWidth;
	private double bannerHeight;
	private double density;
	ListenConfigInterface configInterface;
	Activity activity;
	ListenConfigCenter configCenter;
	HtmlAdInfo adResponse;
	String userAgent;
	/**
	 * Ten positional placeholders, where v=%s%s takes two adjacent values.
	 */
	String urlTemplate = "http://my.mobfox.com/request.php?rt=api&s=%s&u=%s&i=%s&m=%s&c_mraid=%s&o=%s&v=%s%s&adspace.width=%s&adspace.height=%s";

	public MobFoxBannerApiAdapter(ListenConfigInterface configInterface,
			Ration ration) {
		super(configInterface, ration);
		ListenLog.i("AdsMOGO SDK", "start Mobfox api");
	}

	@Override
	public void finish() {
	}

	@Override
	public void handle() {
		// If any of these lookups yields null, handle() returns without reporting a result or
		// starting the timer.
		configInterface = adsMogoConfigInterfaceReference.get();
		if (configInterface != null) {
			WeakReference<Activity> reference = configInterface
					.getActivityReference();
			if (reference != null) {
				activity = reference.get();
				if (activity != null) {
					TaskScheduler scheduler = configInterface.getScheduler();
					if (scheduler != null) {
						configCenter = configInterface.getListenConfigCenter();
						if (configCenter != null) {
							if (configCenter.getAdType() == 2) {
								// The timer allows 8000 more than TIMEOUT_TIME, and when it fires,
								// requestTimeOut reports failure.
								startTimer(TIMEOUT_TIME + 8000);
								// This throwaway WebView exists only to read the default user
								// agent and is destroyed right away.
								WebView tmpWebView = new WebView(activity);
								WebSettings tmpSettings = tmpWebView
										.getSettings();
								userAgent = encodeUrl(tmpSettings
										.getUserAgentString());
								tmpWebView.destroy();
								density = ListenScreenCalc.getDensity(activity);
								// The banner size is 320x50 scaled by the screen density, and
								// notifyAdResult reports these values on success.
								bannerHeight = ListenScreenCalc
										.convertToScreenPixels(50, density);
								bannerWidth = ListenScreenCalc
										.convertToScreenPixels(320, density);
								MobFoxRequestTask requestDataTask = new MobFoxRequestTask(
										this);
								if (scheduler.schedule(requestDataTask, 0l,
										TimeUnit.SECONDS)) {
									notifyAdResult(false, null);
								}
							} else {
								// Any ad type other than 2 fails at once.
								ListenLog.e("AdsMOGO SDK",
										"nonsupport type");
								notifyAdResult(false, null);
							}

						}

					}
				}

			}
		}
	}

	/**
	 * Returns null when the reply holds an error element, has no request element, or fails to
	 * parse. The htmlString, clicktype and clickurl elements are read only after a request element
	 * has created the result.
	 */
	public static HtmlAdInfo parseXml(String xml) {
		HtmlAdInfo htmlAdInfo = null;
		try {
			ListenLog.v("AdsMOGO SDK", "MobFox parsesXml:" + xml);
			XmlPullParserFactory pullParserFactory = XmlPullParserFactory
					.newInstance();
			XmlPullParser xmlPullParser = pullParserFactory.newPullParser();
			xmlPullParser.setInput(new ByteArrayInputStream(xml.getBytes()),
					"UTF-8");
			ListenLog.i("AdsMOGO SDK", "PullParseXML start");
			for (int eventType = xmlPullParser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = xmlPullParser
					.next()) {
				String tagName = xmlPullParser.getName();
				switch (eventType) {
				default:
					break;

				// Event 2 is XmlPullParser.START_TAG. tagName is null for other events, so every
				// comparison calls equals on the literal.
				case 2:
					if ("error".equals(tagName)) {
						ListenLog.e("AdsMOGO SDK",
								"mobfox err:" + xmlPullParser.nextText());
						return null;

					} else if ("request".equals(tagName)) {
						htmlAdInfo = new HtmlAdInfo();
						// The type comes from the request element's first attribute. A request
						// without attributes throws, and then the whole parse returns null.
						htmlAdInfo.setType(xmlPullParser.getAttributeValue(0));
					} else if ("htmlString".equals(tagName) && htmlAdInfo != null) {
						htmlAdInfo.setHtmlString(xmlPullParser.nextText());
					} else if ("clicktype".equals(tagName) && htmlAdInfo != null) {
						htmlAdInfo.setClicktype(xmlPullParser.nextText());
					} else if ("clickurl".equals(tagName) && htmlAdInfo != null) {
						htmlAdInfo.setClickurl(xmlPullParser.nextText());
					}
					break;
				}
			}

			ListenLog.i("AdsMOGO SDK", "PullParseXML end");
		} catch (Exception e) {
			ListenLog.e("AdsMOGO SDK", "mobfox pullparsexml err:" + e);
			htmlAdInfo = null;
		}
		return htmlAdInfo;
	}

	/**
	 * Does nothing when no activity is known. Otherwise a new WebView with JavaScript enabled
	 * replaces adapter.webView and loads the HTML with a null base URL.
	 */
	static void loadAdHtml(MobFoxBannerApiAdapter adapter, String html) {
		if (adapter.activity != null) {
			ListenLog.d("AdsMOGO SDK", "Serving LmMob type: banner");
			adapter.webView = new WebView(adapter.activity);
			adapter.webView.setBackgroundColor(2);
			adapter.webView.getSettings().setJavaScriptEnabled(true);
			adapter.webView.getSettings()
					.setJavaScriptCanOpenWindowsAutomatically(true);
			adapter.webView.setHorizontalScrollBarEnabled(false);
			adapter.webView.setVerticalScrollBarEnabled(false);
			adapter.webView.loadDataWithBaseURL(null, html, "text/html",
					"UTF-8", null);
			adapter.webView.setScrollBarStyle(33554432);
			adapter.webView.setWebViewClient(new MobFoxWebViewClient(adapter,
					(byte) 0));
		}
	}

	/**
	 * The timer stops before anything else, so a timeout cannot follow this result. Nothing is
	 * delivered when the activity is finishing or the listener has already been used.
	 */
	final void notifyAdResult(boolean result, ViewGroup adsMogoLayout) {
		shoutdownTimer();
		if (activity == null || activity.isFinishing()) {
			return;
		}
		if (adsMogoCoreListener == null) {
			return;
		}
		if (!result) {
			adsMogoCoreListener.requestAdFail(adsMogoLayout);
		} else {
			adsMogoCoreListener.requestAdSuccess(adsMogoLayout,
					90,
					(int) bannerWidth, (int) bannerHeight);
		}
		// Clearing the listener makes this a one-shot report, so a second call returns at the
		// listener check.
		adsMogoCoreListener = null;
	}

	/**
	 * If the encoding is reported unsupported, the input is returned unchanged.
	 */
	private static String encodeUrl(String url) {
		String ret = url;
		try {
			ret = URLEncoder.encode(url, "utf-8");
		} catch (UnsupportedEncodingException e1) {

		}
		return ret;
	}

	/**
	 * A click is counted against this ration only while the core is still reachable.
	 */
	final void reportClick() {
		ListenCore core = adsMogoCoreReference.get();
		if (core != null) {
			core.countClick(getRation());
		}
	}

	@Override
	public void clearCache() {
		// Only the reference is dropped, and the WebView itself is not destroyed here.
		if (webView != null) {
			webView = null;
		}
	}

	@Override
	public Ration click() {
		return null;
	}

	@Override
	public void onPageComplete() {
		// Page completion is counted as a click through reportClick.
		reportClick();
	}

	@Override
	public void requestTimeOut() {
		// Reports failure with whatever WebView exists, which is null if loadAdHtml never ran.
		ListenLog.e("AdsMOGO SDK", "mobfox time out");
		notifyAdResult(false, webView);
	}

}
