/*
 * Adapter that fetches a 320x50 banner ad with a form-encoded POST, renders it as HTML and shows
 * it in a WebView. First handle resolves the config interface, activity, scheduler and config
 * center, reads the WebView user agent, sizes the banner, starts a timer and schedules an
 * FtadRequestTask. The static requestAd does the blocking HTTP work, parses the first ad into
 * ftadAd, builds HTML for its view type and posts an FtadDisplayTask to the config interface's
 * handler. From there, showAdHtml creates the WebView. notifyResult clears adsMogoCoreListener
 * after reporting, so only the first success, failure or timeout reaches the listener.
 */
package com.brinotia.listen.adp.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.brinotia.listen.adapter2.ListenAdapter;
import com.brinotia.listen.controller.ListenCore;
import com.brinotia.listen.controller.adsmogoconfigsource.ListenConfigCenter;
import com.brinotia.listen.itl.ListenConfigInterface;
import com.brinotia.listen.model.obj.FXtXaXd;
import com.brinotia.listen.model.obj.Ration;
import com.brinotia.listen.util.GetUserInfo;
import com.brinotia.listen.util.ListenLog;
import com.brinotia.listen.util.ListenScreenCalc;
import com.brinotia.listen.util.TaskScheduler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FXrXaXcXtXaXlAdapter extends ListenAdapter {
	private WebView webView;
	Activity activity;
	ListenConfigInterface adsMogoConfigInterface;
	/**
	 * These comma lists are sent as the adtype and adclicktype form fields, and handle resets them
	 * to these same values.
	 */
	String adTypes = "1,2,3";
	String clickTypes = "1,2,3,4";
	private int bannerWidth;
	private int bannerHeight;
	private double density;
	/**
	 * Set by requestAd from parseAd and read straight afterwards to choose the HTML layout.
	 */
	FXtXaXd ftadAd = null;
	ListenConfigCenter adsMogoConfigCenter;
    /**
     * Used only inside handle to read the default user agent, then destroyed and set to null.
     */
    private static WebView sharedWebView;
    /**
     * Stays empty until handle reads it, and requestAd omits the deviceua field while it is empty.
     */
    String userAgent = "";

	public FXrXaXcXtXaXlAdapter(
			ListenConfigInterface adsMogoConfigInterface, Ration ration) {
		super(adsMogoConfigInterface, ration);
		ListenLog.i("AdsMOGO SDK", "Create FXrXaXcXtXaXlApiAdapter");
	}

	/**
	 * Reads only the first array element. Any missing or mistyped key throws JSONException and the
	 * whole ad becomes null rather than partly filled.
	 */
	private static FXtXaXd parseAd(JSONArray attr) {
		if (attr == null | TextUtils.isEmpty(attr.toString())
				| attr.length() <= 0) {
			return null;
		}
		FXtXaXd v = null;
		try {
			v = new FXtXaXd();
			JSONObject jobj = attr.getJSONObject(0);
			v.setAdviewparam1(jobj.getString("adviewparam1"));
			v.setAdviewparam2(jobj.getString("adviewparam2"));
			v.setAdviewurl1(jobj.getString("adviewurl1"));
			v.setAdviewurl2(jobj.getString("adviewurl2"));
			v.setAdclicktype(jobj.getString("adclicktype"));
			v.setAdclickslogan(jobj.getString("adclickslogan"));
			v.setAdclickurl1(jobj.getString("adclickurl1"));
			v.setAdclickurl2(jobj.getString("adclickurl2"));
			v.setAdclickurl3(jobj.getString("adclickurl3"));
			v.setAdviewtype(jobj.getInt("adviewtype"));
			v.setAdtitle(jobj.getString("adtitle"));
			v.setBeacon(jobj.getString("beacon"));
			v.setAddesc(jobj.getString("addesc"));
		} catch (JSONException e) {
			ListenLog.w("AdsMOGO SDK", "FXrXaXcXtXaXl analysis ftad Fail :" + e);
			v = null;
		}
		return v;
	}

	// Posts the ad request, parses the response and hands the built HTML to the UI thread
	static void requestAd(FXrXaXcXtXaXlAdapter adapter, String pid) {
		BasicHttpParams httpParams = new BasicHttpParams();
		// The same TIMEOUT_TIME bounds both the connection and the socket read.
		HttpConnectionParams.setConnectionTimeout(httpParams, TIMEOUT_TIME);
		HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT_TIME);
		HttpClient httpClient = new DefaultHttpClient(httpParams);
		if (TextUtils.isEmpty("http://www.admarket.mobi/ftad/apiadreq")) {
			ListenLog.w("AdsMOGO SDK",
					"FXrXaXcXtXaXl request Fail at URl err:http://www.admarket.mobi/ftad/apiadreq");
			adapter.notifyResult(false, null);
			return;
		}
		HttpPost httpPost = new HttpPost("http://www.admarket.mobi/ftad/apiadreq");
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("version", "2.0"));
		params.add(new BasicNameValuePair("pid", pid));
		params.add(new BasicNameValuePair("adtype", adapter.adTypes));
		params.add(new BasicNameValuePair("adclicktype", adapter.clickTypes));
		params.add(new BasicNameValuePair("devicename", Build.MODEL));
		params.add(new BasicNameValuePair("deviceos", "android" + Build.VERSION.RELEASE));
		if (!TextUtils.isEmpty(adapter.userAgent)) {
			params.add(new BasicNameValuePair("deviceua", adapter.userAgent));
		}
		// udid and mac are sent only when an activity is known, and udid carries the configured
		// app id.
		if (adapter.activity != null) {
			params.add(new BasicNameValuePair("udid", adapter.adsMogoConfigCenter.getAppid()));
			params.add(new BasicNameValuePair("mac", GetUserInfo.getIDByMAC(adapter.activity)));
		}
		try {
			httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			HttpResponse response = httpClient.execute(httpPost);
			// Any status other than 200 fails the request.
			if (response.getStatusLine().getStatusCode() == 200) {
				String json = EntityUtils.toString(response.getEntity());
				if (TextUtils.isEmpty(json)) {
					ListenLog.w("AdsMOGO SDK", "FXrXaXcXtXaXl request Fail at json is null");
					adapter.notifyResult(false, null);
				} else {
					try {
						adapter.ftadAd = parseAd(new JSONObject(json).getJSONObject("ftad")
								.getJSONObject("adcontents").getJSONArray("adcontent"));
					} catch (JSONException e) {
						ListenLog.w("AdsMOGO SDK", "FXrXaXcXtXaXl analysis json Fail :" + e);
						adapter.notifyResult(false, null);
					}
				}
				if (adapter.ftadAd != null) {
					String htmlHead = "<meta http-equiv='Content-Type' content='text/html; charset=UTF-8' /><style type='text/css'>*{padding:0px;margin:0px;} a:link{text-decoration:none;}</style>";
					String html = htmlHead;
					// Every layout is 320x50. Type 1 is a centred title line, type 2 a 45x45 image
					// from adviewurl2 beside adviewparam1, and type 3 a full banner image from
					// adviewurl1. Any other type gets only the head markup.
					switch (adapter.ftadAd.getAdviewtype()) {
					case 1:
						// Ad text goes through htmlText so it cannot break the markup. A null
						// value becomes the text "null" through String.format.
						html = htmlHead
								+ String.format("<a href='www.baidu.com'><div style='width:%dpx;height:%dpx;'><p style='line-height:%dpx;text-align:center'>%s</p></div></a>",
										320, 50, 50, htmlText(adapter.ftadAd.getAdtitle()));
						break;
					case 2:
						html = htmlHead
								+ String.format("<a href='www.baidu.com'><div style='width:%dpx;height:%dpx;'><img style='width:%dpx;height:%dpx;float:left;padding:2px' src='%s'></img> <p style='line-height:%dpx;color:#000;'>%s</p></div></a>",
										320, 50, 45, 45, htmlText(adapter.ftadAd.getAdviewurl2()), 50,
										htmlText(adapter.ftadAd.getAdviewparam1()));
						break;
					case 3:
						html = htmlHead
								+ String.format("<a href='www.baidu.com'><img width='%d' height='%d' src='%s'></img></a>",
										320, 50, htmlText(adapter.ftadAd.getAdviewurl1()));
						break;
					default:
						break;
					}
					// Type 4 is never displayed. With no config interface or handler nothing is
					// posted and no result is reported from here.
					if (adapter.adsMogoConfigInterface != null && adapter.ftadAd.getAdviewtype() != 4) {
						Handler handler = adapter.adsMogoConfigInterface.getHandler();
						if (handler != null) {
							handler.post(new FtadDisplayTask(adapter, html));
						}
					}
				} else {
					ListenLog.w("AdsMOGO SDK", "FXrXaXcXtXaXl request Fail at ftadAD is null");
					adapter.notifyResult(false, null);
				}
			} else {
				ListenLog.w("AdsMOGO SDK",
						"FXrXaXcXtXaXl request Fail at StatusCode:" + response.getStatusLine().getStatusCode());
				adapter.notifyResult(false, null);
			}
		} catch (Exception e) {
			ListenLog.w("AdsMOGO SDK", "FXrXaXcXtXaXl request Fail :" + e);
			adapter.notifyResult(false, null);
		} finally {
			// The client's connections are released after the request, whatever its outcome.
			httpClient.getConnectionManager().shutdown();
		}
	}

	/**
	 * Escapes HTML special characters and passes null through unchanged.
	 */
	private static String htmlText(String text) {
		return text == null ? null : TextUtils.htmlEncode(text);
	}

	/**
	 * The loaded flag is not consulted; this always reports success with the given view.
	 */
	static void notifyLoaded(FXrXaXcXtXaXlAdapter adapter, boolean loaded, ViewGroup adView) {
		adapter.notifyResult(true, adView);
	}

	/**
	 * Stops the timer first, then reports only while the activity is alive and a listener remains.
	 * A true isCached means success, which passes 50 and the banner's pixel size. Clearing the
	 * listener turns every later call into a no-op.
	 */
	final void notifyResult(boolean isCached, ViewGroup cachedAdView) {
		shoutdownTimer();
		if (activity != null && !activity.isFinishing() && adsMogoCoreListener != null) {
			if (!isCached) {
				adsMogoCoreListener.requestAdFail(cachedAdView);
			} else {
				adsMogoCoreListener.requestAdSuccess(cachedAdView, 50,
						bannerWidth, bannerHeight);
			}
			adsMogoCoreListener = null;
		}
	}

	/**
	 * Sends a GET and discards the response; errors are only logged.
	 */
	public static void requestUrl(String reqUrl) {
		BasicHttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, TIMEOUT_TIME);
		HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT_TIME);
		HttpClient httpClient = new DefaultHttpClient(httpParams);
		HttpGet httpRequest = new HttpGet(reqUrl);
		try {
			httpClient.execute(httpRequest);
		} catch (Exception e) {
			ListenLog.e("AdsMOGO SDK", "FXrXaXcXtXaXl load URL err:" + e);
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
	}

	@Override
	public Ration click() {
		return null;
	}

	@Override
	public void clearCache() {
		if (webView != null) {
			webView.clearCache(true);
			webView.clearView();
			webView = null;
		}
	}

	@Override
	public void finish() {
		// With the listener gone, no later result is delivered.
		adsMogoCoreListener = null;
	}

	@Override
	public void handle() {
		// Each missing dependency below returns silently without notifying anyone.
		adsMogoConfigInterface = adsMogoConfigInterfaceReference.get();
		if (adsMogoConfigInterface == null) {
			return;
		}
		WeakReference<Activity> ref = adsMogoConfigInterface
				.getActivityReference();
		if (ref == null) {
			return;
		}
		activity = ref.get();
		if (activity == null) {
			return;
		}
		TaskScheduler taskScheduler = adsMogoConfigInterface.getScheduler();
		if (taskScheduler == null) {
			return;
		}
		
		adsMogoConfigCenter = adsMogoConfigInterface.getListenConfigCenter();
		if(adsMogoConfigCenter == null){
			return;
		}
		density = ListenScreenCalc.getDensity(activity);
		// A throwaway WebView supplies the default user-agent string and is destroyed right away.
		sharedWebView= new WebView(activity);
		if (activity == null) {
            userAgent = "";
        } else {
            userAgent = sharedWebView.getSettings().getUserAgentString();
            sharedWebView.destroy();
            sharedWebView = null;
        }
		sharedWebView = null;

		// Only ad type 2 is handled, and any other type fails immediately. The timer allows 8000
		// ms beyond TIMEOUT_TIME.
		if (adsMogoConfigCenter.getAdType() == 2) {
			startTimer(TIMEOUT_TIME + 8000);
			adTypes = "1,2,3";
			clickTypes = "1,2,3,4";
			// The banner is 50 by 320 units, converted to pixels with the screen density.
			bannerHeight = ListenScreenCalc
					.convertToScreenPixels(50, density);
			bannerWidth = ListenScreenCalc.convertToScreenPixels(
					320, density);
			if (taskScheduler.schedule(new FtadRequestTask(FXrXaXcXtXaXlAdapter.this, getRation()),
					0L, TimeUnit.SECONDS)) {
				notifyResult(false, null);
			}

		} else {
			ListenLog.e("AdsMOGO SDK","nonsupport type");
			notifyResult(false, null);
		}
	}

	@Override
	public void onPageComplete() {
		// A finished page load is counted as a click through reportClick.
		reportClick();
	}

	/**
	 * Counts a click only for ad type 2 and only while the core reference still holds a
	 * ListenCore.
	 */
	public final void reportClick() {
		if (adsMogoConfigCenter != null && adsMogoConfigCenter.getAdType() == 2)
		{
			ListenCore core = adsMogoCoreReference.get();
			if (core != null) {
				core.countClick(getRation());
	
			}
		}
	}

	@Override
	public void requestTimeOut() {
		ListenLog.e("AdsMOGO SDK", "FXrXaXcXtXaXl API time out");
		// Passes the current webView, which is null if showAdHtml has not run or clearCache has
		// cleared it.
		notifyResult(false, webView);
	}

	/**
	 * Empty HTML or a missing activity does nothing and reports nothing. Otherwise it builds a
	 * transparent, JavaScript-enabled WebView that this method does not add to any layout.
	 */
	public final void showAdHtml(String adHtml) {
		if (TextUtils.isEmpty(adHtml)) {
			return;
		}
		if (activity != null) {
			webView = new WebView(activity);
			webView.setBackgroundColor(Color.alpha(0));
			webView.setWebViewClient(new FtadWebViewClient(this));
			WebSettings webSettings = webView.getSettings();
			webSettings.setJavaScriptEnabled(true);
			webView.loadDataWithBaseURL(null, adHtml, "text/html", "UTF-8",
					null);
			// The default encoding is set after the load call, and loadDataWithBaseURL already
			// receives UTF-8 explicitly.
			webSettings.setDefaultTextEncodingName("UTF-8");
			webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		}
	}

}
