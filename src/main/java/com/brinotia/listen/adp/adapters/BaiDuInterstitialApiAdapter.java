/*
 * Fetches one interstitial ad from a remote ad API, parses the first ad in the JSON reply, renders
 * it in a WebView and shows that view in a full-screen dialog, then fires tracking pings. handle()
 * reads the handler, scheduler and config center from the config interface, computes the dialog
 * size, starts a timer and schedules a BaiDuCallbackTask. requestAd builds the request URL from
 * key and device data, fetches and parses the reply, and posts a BaiDuLoadUrlTask to the handler.
 * loadAdWebView builds the WebView that showInterstitialAd later puts in the dialog. handle() sets
 * configInterface, handler, scheduler and configCenter, which the other paths read, so it has to
 * run first.
 */
package com.brinotia.listen.adp.adapters;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.WebView;

import com.brinotia.listen.adapter2.ListenAdapter;
import com.brinotia.listen.ads.ListenWebView;
import com.brinotia.listen.ads.ShowFullScreenDialog;
import com.brinotia.listen.controller.ClickRegistry;
import com.brinotia.listen.controller.adsmogoconfigsource.ListenConfigCenter;
import com.brinotia.listen.itl.ListenConfigInterface;
import com.brinotia.listen.itl.ListenInterstitialCore;
import com.brinotia.listen.model.obj.BXaXiXdXu;
import com.brinotia.listen.model.obj.Ration;
import com.brinotia.listen.util.GetUserInfo;
import com.brinotia.listen.util.ListenLog;
import com.brinotia.listen.util.ListenScreenCalc;
import com.brinotia.listen.util.TaskScheduler;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class BaiDuInterstitialApiAdapter
  extends ListenAdapter
{
	/**
	 * Stays null until loadAdWebView creates it, and is handed as-is to the full-screen dialog in
	 * showInterstitialAd.
	 */
	WebView webView;
  Handler handler;
  ListenConfigInterface configInterface;
  
  /**
   * requestAd fills these twenty %s placeholders by position with String.format, so its argument
   * list must keep this exact order; os=android and the leading parameters are fixed.
   */
  String requestUrlFormat = "http://mobads.baidu.com/cpro/ui/mads.php?u=default&ie=1&n=1&tm=512&cm=512&md=1&at=2&v=api_adsmogo&q=%s&appid=%s&w=%s&h=%s&prod=%s&tp=%s&brd=%s&bdr=%s&sw=%s&sh=%s&sn=%s&nop=%s&os=android&cid=%s&g=%s&ip=%s&swi=%s&tab=%s&act=%s&pk=%s&mac=%s";
  
  /**
   * Sent as the w and h request parameters, and converted with the screen density in handle() to
   * give the dialog size in pixels.
   */
  int widthDp = 300;
  int heightDp = 250;
  private double dialogWidth;
  private double dialogHeight;
  private double density;
  
  /**
   * Set by requestAd from parseAd. showInterstitialAd and reportClick read its click-log and
   * monitoring URLs.
   */
  BXaXiXdXu adCreative;
  
  ListenConfigCenter configCenter;
	private ShowFullScreenDialog fullScreenDialog;
	private TaskScheduler scheduler;
  
  public BaiDuInterstitialApiAdapter(ListenConfigInterface paramListenConfigInterface, Ration paramRation)
  {
    super(paramListenConfigInterface, paramRation);
    ListenLog.v("AdsMOGO SDK", "start " + "BaiDuApiAdapter");
  }
  
  /**
   * Reads only element 0 of the "ad" array. type, act, curl, w_picurl and clklogurl are required,
   * and appname is required only when act is 2. Malformed JSON, an empty array or a missing
   * required key prints the stack trace and returns null without reporting. Only a null or empty
   * reply reports failure here.
   */
  final BXaXiXdXu parseAd(String json)
  {

	  if (!TextUtils.isEmpty(json)) {
		  
		  JSONObject adJSONObject;
          BXaXiXdXu ad;
          JSONObject mon;
          
		try{
			adJSONObject = (new JSONObject(json)).getJSONArray("ad").getJSONObject(0);
			ad = new BXaXiXdXu();
			ad.setType(adJSONObject.getString("type"));
			ad.setAct(adJSONObject.getInt("act"));
			ad.setCurl(adJSONObject.getString("curl"));
			ad.setPicurl(adJSONObject.getString("w_picurl"));
			ad.setClklogurl(adJSONObject.getString("clklogurl"));
			if (ad.getAct() == 2) {
				ad.setAppName(adJSONObject.getString("appname"));
			}
			
			// the monitoring urls are optional
			try{
				// The inner catch swallows a missing "mon", "c" or "s". If "c" exists but "s" does
				// not, MonC is set and MonS stays unset, so showInterstitialAd skips the MonS
				// ping.
				mon = adJSONObject.getJSONObject("mon");
				ad.setMonC(mon.getString("c"));
				ad.setMonS(mon.getString("s"));
				}catch(Exception localException1){
					
				}

	
		}catch(Exception localException2){
			localException2.printStackTrace();
			return null;
		}
			return ad;	  
			
	  }else {
			  ListenLog.e("AdsMOGO SDK", "BaiDuApiAdapter json is null");
			  sendInterstitialRequestResult(false);
			  return null;
			  
	 }
  }
  
  /**
   * Counts a click through the core listener only for ad type 128, and only while the weak
   * reference still holds it. It then pings MonC on the scheduler if present. It is called from
   * onPageComplete and from the fallback in openLink.
   */
  final void reportClick()
  {
    if (configCenter.getAdType() == 128)
    {
    	if (adsMogoInterstitialCoreReference != null )
    	{
    		ListenInterstitialCore coreListener = adsMogoInterstitialCoreReference.get();
    		
    		if (coreListener != null) {
    			coreListener.countClick(getRation());
    		}
    	}
    }
     if ((this.adCreative != null) && (!TextUtils.isEmpty(this.adCreative.getMonC())))
    {	
      // off the UI thread, where the ping would throw
      scheduler.schedule(new Runnable() {
        @Override
        public void run() {
    	// The task reads the adCreative field when it runs, not when it is scheduled.
    	String captureValue = pingUrl(adCreative.getMonC());
		
		if (captureValue != null)
			ListenLog.d("AdsMOGO SDK", "BaiDuApiAdapter load MonC:" + adCreative.getMonC() + ","
					+ captureValue);
        }
      }, 0L, TimeUnit.SECONDS);
      
    }
  }
  
  // fetches an ad from the Baidu API and posts it to the handler for display
  static void requestAd(BaiDuInterstitialApiAdapter adapter)
  {
    // Does a blocking HTTP request and JSON parse, so it has to run on a background thread. Every
    // exit without an ad reports failure.
    WeakReference<Activity> activityReference = adapter.configInterface.getActivityReference();
    if (activityReference == null)
    {
      adapter.sendInterstitialRequestResult(false);
      return;
    }
    Activity activity = activityReference.get();
    if (activity == null)
    {
      adapter.sendInterstitialRequestResult(false);
      return;
    }
    try
    {
      // The ration key is itself JSON. A missing AppID or AppSEC throws a JSONException, and the
      // catch below reports it as a failure.
      JSONObject keyObject = new JSONObject(adapter.getRation().key);
      String appId = keyObject.getString("AppID");
      String appSecret = keyObject.getString("AppSEC");
      if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appSecret))
      {
        // The q parameter is the secret with "_cpr" appended. For example, the secret "abc" gives
        // "abc_cpr".
        String query = appSecret + "_cpr";
        String width = "" + adapter.widthDp;
        String height = "" + adapter.heightDp;
        // Encoded because these values go straight into the query string. URLEncoder turns "A B"
        // into "A+B".
        String model = urlEncode(Build.MODEL);
        String manufacturer = urlEncode(Build.MANUFACTURER);
        String sdkVersion = urlEncode("" + Build.VERSION.SDK_INT);
        int[] widthAndHeight = ListenScreenCalc.getWidthAndHeight(activity);
        String screenWidth = "" + widthAndHeight[0];
        String screenHeight = "" + widthAndHeight[1];
        String imei = GetUserInfo.getImei(activity);
        // Concatenates MCC and MNC, so "460" and "00" give "46000".
        String operator = GetUserInfo.getMccInfo(activity) + GetUserInfo.getMncInfo(activity);
        String ipAddress = GetUserInfo.getIpAddress();
        // The network type "2" sends swi=1. Any other value sends 0.
        String wifi = GetUserInfo.getNetworkType(activity).equals("2") ? "1" : "0";
        String packageName = GetUserInfo.getPackageName(activity);
        String macId = GetUserInfo.getIDByMAC(activity);
        // requestContent returns null on a non-200 status or an error, after reporting failure
        // itself. parseAd then sees the null as an empty reply.
        String response = adapter.requestContent(String.format(adapter.requestUrlFormat, query, appId, width, height, "int",
            model, manufacturer, sdkVersion, screenWidth, screenHeight, imei, operator, "", "", ipAddress, wifi, "0",
            "LP,DL", packageName, macId));
        ListenLog.i("AdsMOGO SDK", "BaiDuApiAdapter response json:" + response);
        // Stored on the adapter so that showInterstitialAd and reportClick can later read its
        // tracking URLs.
        adapter.adCreative = adapter.parseAd(response);
        if (adapter.adCreative != null)
        {
          adapter.handler.post(new BaiDuLoadUrlTask(adapter));
        }
        else
        {
          adapter.sendInterstitialRequestResult(false);
        }
      }
      else
      {
        ListenLog.e("AdsMOGO SDK", "BaiDuApiAdapter key is null");
        adapter.sendInterstitialRequestResult(false);
      }
    }
    catch (Exception e)
    {
      adapter.sendInterstitialRequestResult(false);
      ListenLog.e("AdsMOGO SDK", "BaiDuApiAdapter requestAd error:" + e);
    }
  }
  
  /**
   * Creates and configures a WebView, so it needs a thread with a Looper, normally the main
   * thread. Errors in the try block are only printed, and no request result is sent from there.
   */
  static void loadAdWebView(BaiDuInterstitialApiAdapter adapter, BXaXiXdXu ad)
  {
    if (ad == null)
    {
      adapter.sendInterstitialRequestResult(false);
      return;
    }
    WeakReference<Activity> activityReference = adapter.configInterface.getActivityReference();
    if (activityReference == null)
    {
      adapter.sendInterstitialRequestResult(false);
      return;
    }
    Activity activity = activityReference.get();
    if (activity == null)
    {
      adapter.sendInterstitialRequestResult(false);
      return;
    }
    try
    {
      adapter.webView = new WebView(activity);
      adapter.webView.getSettings().setDefaultTextEncodingName("UTF-8");
      adapter.webView.setScrollBarStyle(33554432);
      adapter.webView.getSettings().setJavaScriptEnabled(true);
      adapter.webView.setWebViewClient(new BaiDuWebViewClient(adapter, ad));
      // For type "image", the picture is wrapped in a link to the click endpoint that carries the
      // URL-encoded curl, the IMEI and clk=1. The picture URL is HTML-escaped because it sits
      // inside an attribute, and it is stretched to 100% of the view. Any other type loads only
      // the meta and style header, so the page has no ad content.
      String html = ad.getType().equals("image")
          ? "<meta http-equiv='Content-Type' content='text/html; charset=UTF-8' /><style type='text/css'>*{padding:0px;margin:0px;} a:link{text-decoration:none;}</style>"
          + String.format("<a href='%s'><img width='%s' height='%s' src='%s'></img></a>",
          "http://mobads.baidu.com/ad.html?url=" + urlEncode(ad.getCurl()) + "&sn="
          + GetUserInfo.getImei(activity) + "&clk=1", "100%", "100%", TextUtils.htmlEncode(ad.getPicurl()))
          : "<meta http-equiv='Content-Type' content='text/html; charset=UTF-8' /><style type='text/css'>*{padding:0px;margin:0px;} a:link{text-decoration:none;}</style>";
      adapter.webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  // opens the link in the in-app browser, falling back to the system browser
  static void openLink(BaiDuInterstitialApiAdapter adapter, String link)
  {
    WeakReference<Activity> activityReference = adapter.configInterface.getActivityReference();
    if (activityReference != null)
    {
      Activity activity = activityReference.get();
      if (activity != null)
      {
        ClickRegistry.getClickMap();
        // The adapter is registered in the shared click map under its toString() value. The same
        // string travels in the "sendClickSingleton" extra, so the opened activity and the adapter
        // can be matched.
        String adapterKey = adapter.toString();
        try
        {
          ClickRegistry.getClickMap().put(adapterKey, adapter);
          Intent intent = new Intent(activity, ListenWebView.class);
          Bundle bundle = new Bundle();
          bundle.putString("link", link);
          bundle.putString("sendClickSingleton", adapterKey);
          intent.putExtras(bundle);
          activity.startActivity(intent);
        }
        catch (Exception e)
        {
          // If the in-app browser cannot start, the registration is removed so the map does not
          // keep the adapter. The link goes to the system VIEW handler and the click is reported
          // here directly. An exception from this second startActivity is not caught.
          ClickRegistry.getClickMap().remove(adapterKey);
          Intent intent = new Intent();
          intent.setAction("android.intent.action.VIEW");
          intent.setData(Uri.parse(link));
          activity.startActivity(intent);
          adapter.reportClick();
        }
      }
    }
  }
  
  static void sendRequestFailed(BaiDuInterstitialApiAdapter adapter, boolean result)
  {
    adapter.sendInterstitialRequestResult(false);
  }
  
  static String pingTrackingUrl(BaiDuInterstitialApiAdapter adapter, String url)
  {
    return pingUrl(url);
  }
  
  /**
   * Uses TIMEOUT_TIME for both the connection and socket timeouts. It returns the UTF-8 body only
   * on HTTP 200, and otherwise returns null after logging and reporting failure.
   */
  final String requestContent(String url)
  {
    String content = null;
    if (!TextUtils.isEmpty(url))
    {
      try
      {
    	HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, TIMEOUT_TIME); // 设置连接超时
		HttpConnectionParams.setSoTimeout(httpParameters, TIMEOUT_TIME);

		HttpClient client = new DefaultHttpClient(httpParameters);
		// the query carries the app secret, so only the part before it is logged
		int queryStart = url.indexOf('?');
    	ListenLog.i("AdsMOGO SDK", "url:" + (queryStart >= 0 ? url.substring(0, queryStart) : url));
		HttpGet get = new HttpGet(url);
		HttpResponse response = client.execute(get);
		if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			content = EntityUtils.toString(response.getEntity(), "utf-8");
		}else{
			 ListenLog.e("AdsMOGO SDK", "BaiDuApiAdapter http request error code:" + response.getStatusLine().getStatusCode());
			 sendInterstitialRequestResult(false);
			
		}
      }
      catch (Exception e)
      {
        ListenLog.e("AdsMOGO SDK", "BaiDuApiAdapter http request err:" + e);
        sendInterstitialRequestResult(false);
      }
    }else{
    	 ListenLog.e("AdsMOGO SDK", "BaiDuApiAdapter url is null");
    	 sendInterstitialRequestResult(false);
    }
    return content;
  }
  
  static void sendLoadFailed(BaiDuInterstitialApiAdapter adapter, boolean result)
  {
    adapter.sendInterstitialRequestResult(false);
  }
  
  static String urlEncode(String paramString)
  {
    try
    {
      String str = URLEncoder.encode(paramString, "utf-8");
      return str;
    }
    catch (UnsupportedEncodingException localUnsupportedEncodingException) {}
    return paramString;
  }
  
  /**
   * Returns the status code of any response as a string, not only 200. For example, a 404 gives
   * "404". It returns null only when the request throws. The connection manager is shut down in
   * finally on both paths. The call blocks, so callers run it on the scheduler.
   */
  static String pingUrl(String url)
  {
	  String ret = null;
  
    	//get 请求
	  	HttpParams params = new BasicHttpParams();
		
		HttpConnectionParams.setConnectionTimeout(params, TIMEOUT_TIME); // 设置连接超时
		HttpConnectionParams.setSoTimeout(params, TIMEOUT_TIME); 
	
	
		HttpClient client = new DefaultHttpClient(params);

		HttpGet get = new HttpGet(url);
		try{
			HttpResponse response = client.execute(get);
		
			int status = response.getStatusLine().getStatusCode();
			ret = status + "";
		}
		catch(Exception localException){
			ListenLog.e("AdsMOGO SDK", "BaiDuApiAdapter load URL err:" + localException);
		}
		finally{
			client.getConnectionManager().shutdown();
		}
    	return ret;
   
  }
  
  static void sendRequestSucceeded(BaiDuInterstitialApiAdapter adapter)
  {
    adapter.sendInterstitialRequestResult(true);
  }
  
  @Override
  public Ration click()
  {
	return null;
  }
  
  /**
   * The dialog exists only after showInterstitialAd has run, hence the null check.
   */
  @Override
  public void closeInterstitialAD()
  {
    super.closeInterstitialAD();
    ListenLog.d("AdsMOGO SDK", "ListenItlAdapter closeInterstitialAD");
    if(fullScreenDialog != null)
    	fullScreenDialog.closeDialog();
  }
  
  @Override
  public void finish() {}
  
  /**
   * Each lookup in the chain must succeed. A missing config interface, handler, activity,
   * scheduler or config center returns without sending any result. Only ad type 128 is supported,
   * and any other type is logged and reported as a failure.
   */
  @Override
  public void handle()
  {
	  configInterface = this.adsMogoConfigInterfaceReference.get();
    // The handler is assigned inside the condition, so later posts from requestAd use this same
    // handler.
    if ((configInterface != null) && ((this.handler = configInterface.getHandler()) != null))
    {
      WeakReference<Activity> activityReference = configInterface.getActivityReference();
      Activity localActivity = null;
      if ((activityReference != null) && ((localActivity = activityReference.get()) != null))
      {
        this.scheduler = configInterface.getScheduler();
        if (this.scheduler != null)
        {
          configCenter = configInterface.getListenConfigCenter();
          if (configCenter == null) { return;
          }
          if (configCenter.getAdType() == 128)
          {
            startTimer(15000 + TIMEOUT_TIME);
            // The pixel size is computed here, before the request, so showInterstitialAd only has
            // to cast it to int.
            this.density = ListenScreenCalc.getDensity(localActivity);
            this.dialogWidth = ListenScreenCalc.convertToScreenPixels(this.widthDp, this.density);
            this.dialogHeight = ListenScreenCalc.convertToScreenPixels(this.heightDp, this.density);
            if (!this.scheduler.schedule(new BaiDuCallbackTask(this), 0L, TimeUnit.SECONDS)) {
              return;
            }
            sendInterstitialRequestResult(false);
            return;
          }
          ListenLog.e("AdsMOGO SDK", "nonsupport type");
          sendInterstitialRequestResult(false);
          return;
        }
      }
    }
  }
  

  @Override
  public void onPageComplete()
  {
    reportClick();
  }
  
  /**
   * Reports the timeout as a failed request.
   */
  @Override
  public void requestTimeOut()
  {
    ListenLog.e("AdsMOGO SDK", "BaiDuApiAdapter time out");
    sendInterstitialRequestResult(false);
  }
  
  @Override
  public void showInterstitialAd() {
	  // Returns quietly when the activity is gone or finishing, because a dialog cannot be shown
	  // on it.
	  WeakReference<Activity> activityReference = configInterface.getActivityReference();
	  if (activityReference == null) {
	    return;
	  }
	  Activity localActivity = activityReference.get();
      if ((localActivity == null) || (localActivity.isFinishing())) {
        return;
      }
     super.showInterstitialAd();
	     
     fullScreenDialog = new ShowFullScreenDialog(localActivity);
     fullScreenDialog.setListenAdapter(this);
     // The int casts truncate, so 787.5 pixels becomes 787.
     fullScreenDialog.showFullAdDialog(webView, true, (int)dialogWidth, (int)dialogHeight);
     sendInterstitialShowSucceed();
     if (adCreative != null)
     {
      String str;
      if ((adCreative.getClklogurl() != null) && (!adCreative.getClklogurl().equals("")))
      {
        // Appends fixed v and extra2 query parameters with "&", which expects clklogurl to already
        // carry a query string. The click-log request runs on the scheduler.
        str = adCreative.getClklogurl() + "&v=mgKGg1D8nafb" + "&extra2=" +
          "nj0snjDsnj0snj0snj0sniskrHTsnjDsnH0snj0sn0Cb";
        scheduler.schedule(new BaiDuClickLogTask(this, str), 0L, TimeUnit.SECONDS);
      }
      // The MonS ping is skipped when parseAd found no "mon" object or no "s" value.
      if (!TextUtils.isEmpty(adCreative.getMonS())) {
      scheduler.schedule(new Runnable() {
        @Override
        public void run() {
    	String captureValue = pingUrl(adCreative.getMonS());
   		
   		if (captureValue != null)
   			ListenLog.d("AdsMOGO SDK", "BaiDuApiAdapter load MonS:" + adCreative.getMonS() + ","
   						+ captureValue);
        }
      }, 0L, TimeUnit.SECONDS);
       }
     }
     
       
  }
}
