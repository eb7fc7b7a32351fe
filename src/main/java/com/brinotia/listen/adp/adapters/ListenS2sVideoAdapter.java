/*
 * Fetches a server-to-server video interstitial, parses its XML reply, plays the video and routes
 * clicks by the ad's la_type. handle() captures the activity, screen density and a WebView user
 * agent, arms the timeout and starts S2sVideoRequestTask with this adapter on a new thread;
 * buildRequestUrl, postRequest and parseS2sXml cover the endpoint, the form post and the parse.
 * State passes between methods through fields: buildRequestUrl sets appId, and buildParams sets
 * rationKey and macAddress, which postRequest then hashes. parseS2sXml copies impression and click
 * URL lists into RIBInterstitialCount. reportImpression later rewrites those lists, and
 * sendInterstitialRequestResult clears them on failure.
 */
package com.brinotia.listen.adp.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.Toast;

import com.brinotia.listen.adapter2.ActivityLauncher;
import com.brinotia.listen.adapter2.ListenAdapter;
import com.brinotia.listen.ads.ListenWebView;
import com.brinotia.listen.ads.ShowInfoDialog;
import com.brinotia.listen.controller.AdClickRegistry;
import com.brinotia.listen.controller.ClickRegistry;
import com.brinotia.listen.encryption.MD5;
import com.brinotia.listen.itl.ListenConfigInterface;
import com.brinotia.listen.itl.ListenInterstitialCore;
import com.brinotia.listen.itl.video.VideoPlayer;
import com.brinotia.listen.itl.video.data.VideoDataSource;
import com.brinotia.listen.model.obj.Ration;
import com.brinotia.listen.model.obj.S2sAdEntity;
import com.brinotia.listen.util.GetUserInfo;
import com.brinotia.listen.util.L;
import com.brinotia.listen.natives.util.ListenContent;
import com.brinotia.listen.util.ListenRequestDomain;
import com.brinotia.listen.util.ListenScreenCalc;
import com.brinotia.listen.util.ListenUtil;
import com.brinotia.listen.util.ListenUtilTool;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ListenS2sVideoAdapter extends ListenAdapter {

	/**
	 * nid and adType snapshot the ration's values at construction, because parseS2sXml overwrites
	 * ration.type with the reply's type and sendInterstitialRequestResult restores both when a
	 * request fails.
	 */
	private String nid = "";
	private int adType = 0;
	
    /**
     * Stays empty until handle() reads it from a throwaway WebView; buildParams sends it as P11.
     */
    private String userAgent = "";
    /**
     * Set by buildParams, as is rationKey below; postRequest then folds both into the Signature
     * hash, so buildParams must run first.
     */
    private String macAddress;
    private String rationKey;
    /**
     * Set by buildParams; sent as orientation P32, with "2" for horizontal and "1" otherwise.
     */
    private boolean isHorizontal = false;
    private ListenConfigInterface configInterface;
    /**
     * Makes reportImpression rewrite and send impressions at most once per adapter instance.
     */
    private boolean impReported = false;
    /**
     * Set in handle() from ListenScreenCalc and sent as P30 in its decimal string form, e.g. 2.0
     * becomes "2.0".
     */
    private double density;
    /**
     * Nine %s slots: the second- and third-level domain parts join to form the host, three path
     * segments follow, and four device identifiers go in the query, in the order buildRequestUrl
     * passes them.
     */
    private String urlTemplate = "http://api2.%s%s/ad/%s/%s/%s?imei=%s&anid=%s&mac=%s&uuid=%s";
    /**
     * Refreshed by buildRequestUrl; postRequest reads it for the signature, so without that call
     * first the signature would hold the text "null".
     */
    private String appId;
    
    /**
     * Package-private fields that this file reads but never assigns; startVideo dereferences
     * adData and videoSource, so they must be set before playback.
     */
    VideoDataSource videoSource;
    S2sAdEntity adData;
    /**
     * Assigned in handle(); buildRequestUrl reads device identifiers through it, so handle() must
     * have run first.
     */
    Activity activity;
    
	/**
	 * Stores the ration's nid and type before any response can change them.
	 */
	public ListenS2sVideoAdapter(ListenConfigInterface adsMogoConfigInterface, Ration ration) {
		super(adsMogoConfigInterface, ration);
		nid = ration.nid;
		adType = ration.type;
		L.d("AdsMOGO SDK", "start ListenS2sVideoAdapter");
	}

	/**
	 * Builds the GET-style endpoint from device identifiers, the config center's app id and the
	 * ration type. Colons are stripped from the MAC only here, so "aa:bb:cc" becomes "aabbcc",
	 * while buildParams sends the raw form as P12. Returns null if formatting throws.
	 */
	final String buildRequestUrl() {
		String imei = GetUserInfo.getImei(this.activity);
		String anid = GetUserInfo.getAndroidId(this.activity);
		String mac = GetUserInfo.getIDByMAC(this.activity).replace(":", "");
		String uuid = GetUserInfo.getDeviceID(this.activity);

		this.appId = this.adsMogoConfigInterfaceReference.get()
				.getListenConfigCenter().getAppid();
		
		String type = "" + getRation().type;
		String url = null;
		try {
			url = String.format(this.urlTemplate, new Object[] { 
					ListenRequestDomain.getSecondDomain(),
					chooseThirdDomain(), "337", this.appId, type,
					imei, anid, mac, uuid });
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "getRequestUtl" + " err:" + e);
			url = null;
		}
		return url;
	}

	// Handles a click on the ad link according to the ad's la_type
	static void openClickLink(ListenS2sVideoAdapter adapter, String link) {
		// Any failure to reach the activity leaves it null, and the method then returns without
		// counting a click.
		Activity activity = null;
		try {
			activity = (Activity) adapter.adsMogoConfigInterfaceReference.get()
					.getActivityReference().get();
		} catch (Exception e) {
		}
		if (activity == null || adapter.adData == null || TextUtils.isEmpty(link)) {
			return;
		}
		// Parsed once; the mail, sms, dial and view branches all reuse this Uri.
		Uri uri = Uri.parse(link);
		// The current config's script list is handed to the download service, the info dialog and
		// ActivityLauncher.
		List<String> configList = adapter.adsMogoConfigInterfaceReference.get()
				.getListenConfigCenter().adsMogoConfigDataList.getCurConfigData().getMogoJs();
		int laType = adapter.adData.getLa_type();
		if (laType == 1) {
			// mail
			try {
				activity.startActivity(new Intent(Intent.ACTION_SENDTO, uri));
			} catch (Exception e) {
				L.e("AdsMOGO SDK", "s2s Can't mailto:" + e);
			}
			// The click is counted after the try, so it is reported even when no app could handle
			// the mail intent.
			adapter.sendInterstitialClickCount();
		} else if (laType == 2) {
			// app download, directly or through the info dialog
			if (adapter.adData.getLat().trim().equals("0")) {
				ListenUtilTool.startUpdateService(adapter.adData.getPromptInstall(), link,
						adapter.adData.getTitle(), activity, adapter.adData.getPkg(),
						adapter.adData.getIurl(), adapter.adData.getRurl(),
						adapter.adData.getDurl(), configList);
				adapter.sendInterstitialClickCount();
			} else {
				activity.getResources().getConfiguration();
				ListenInterstitialCore core = adapter.adsMogoInterstitialCoreReference.get();
				new ShowInfoDialog(activity, adapter.adData.getAppIcon(),
						adapter.adData.getTitle(), adapter.adData.getApp_desc(),
						adapter.adData.getAppImage(), link,
						adapter.adData.getPromptInstall(), adapter.adData.getPkg(),
						adapter.adData.getIurl(), adapter.adData.getRurl(),
						adapter.adData.getDurl(), true,
						adapter.adsMogoConfigInterfaceReference.get()
								.getListenConfigCenter().getPngSize(),
						new S2sVideoListener(adapter, core), configList).show();
			}
		} else if (laType == 3) {
			// open inside the SDK web view
			L.d("AdsMOGO SDK", "s2s La_type : 3");
			ClickRegistry.getClickMap();
			AdClickRegistry.getAdapterMap();
			// The adapter's toString() becomes the key in both registries and is also put in the
			// bundle as "sendClickSingleton", so the registry entries and the launched screen
			// share one identifier.
			String adapterKey = adapter.toString();
			try {
				AdClickRegistry.getAdapterMap().put(adapterKey, adapter);
				ClickRegistry.getClickMap().put(adapterKey, adapter);
				Intent intent = new Intent(activity, ListenWebView.class);
				Bundle bundle = new Bundle();
				// The four download fields go into the bundle only when at least one of them is
				// non-empty.
				if (!TextUtils.isEmpty(adapter.adData.getDurl())
						|| !TextUtils.isEmpty(adapter.adData.getIurl())
						|| !TextUtils.isEmpty(adapter.adData.getRurl())
						|| !TextUtils.isEmpty(adapter.adData.getPkg())) {
					bundle.putString("durl", adapter.adData.getDurl());
					bundle.putString("iurl", adapter.adData.getIurl());
					bundle.putString("rurl", adapter.adData.getRurl());
					bundle.putString("pkg", adapter.adData.getPkg());
				}
				bundle.putString("mogo_title", adapter.adData.getTitle());
				bundle.putInt("promptInstall", adapter.adData.getPromptInstall());
				bundle.putString("link", link);
				bundle.putString("sendClickSingleton", adapterKey);
				intent.putExtras(bundle);
				activity.startActivity(intent);
				adapter.sendInterstitialClickCount();
			} catch (Exception e) {
				try {
					ClickRegistry.getClickMap().remove(adapterKey);
					ActivityLauncher.launch(activity, configList, link);
					adapter.sendInterstitialClickCount();
				} catch (Exception e1) {
					L.e("AdsMOGO SDK", "s2s startActivity err:" + e1);
				}
			}
		} else if (laType == 4) {
			// sms
			try {
				activity.startActivity(new Intent(Intent.ACTION_SENDTO, uri));
			} catch (Exception e) {
				L.e("AdsMOGO SDK", "s2s Can't sms:" + e);
			}
			adapter.sendInterstitialClickCount();
		} else if (laType == 5) {
			// phone call
			try {
				// ACTION_DIAL only opens the dialer with the number filled in; it does not place
				// the call.
				Intent intent = new Intent(Intent.ACTION_DIAL, uri);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				activity.startActivity(intent);
			} catch (Exception e) {
				L.e("AdsMOGO SDK", "s2s Can't call:" + e);
			}
			adapter.sendInterstitialClickCount();
		} else if (laType == 7) {
			try {
				ActivityLauncher.launch(activity, configList, link);
			} catch (Exception e) {
				L.e("AdsMOGO SDK", "s2s startActivity err:" + e);
			}
			adapter.sendInterstitialClickCount();
		} else if (laType == 10) {
			// media file
			if (link.toLowerCase().endsWith(".mp3")) {
				try {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					intent.setDataAndType(uri, "audio/*");
					activity.startActivity(intent);
				} catch (Exception e) {
					L.e("AdsMOGO SDK", "s2s startActivity err(mp3):" + e);
				}
			} else if (link.toLowerCase().endsWith(".mp4")) {
				try {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					intent.setDataAndType(uri, "video/*");
					activity.startActivity(intent);
				} catch (Exception e) {
					L.e("AdsMOGO SDK", "s2s startActivity err(mp4):" + e);
				}
			} else {
				ActivityLauncher.launch(activity, configList, link);
			}
			adapter.sendInterstitialClickCount();
		} else if (laType == 11) {
			// open an installed app, by deep link or by package
			adapter.sendInterstitialClickCount();
			try {
				if (link.contains("://")) {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					intent.setData(uri);
					activity.startActivity(intent);
				} else {
					activity.startActivity(activity.getPackageManager()
							.getLaunchIntentForPackage(adapter.adData.getPkg()));
				}
			} catch (Exception e) {
				L.w("AdsMOGO SDK", "onclick open activity err:" + e);
				// Shows a short fixed message to the user when the app cannot be opened.
				Toast.makeText(activity, "\u6253\u5f00\u5e94\u7528\u5931\u8d25", Toast.LENGTH_SHORT).show();
			}
		} else {
			// Any other la_type opens the link with a plain ACTION_VIEW, and the click counts only
			// if startActivity succeeds.
			try {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.setData(uri);
				activity.startActivity(intent);
				adapter.sendInterstitialClickCount();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns the ration's cached third-level domain, or on first use picks one at random and
	 * caches it on the ration so later requests reuse it. For example, with three domains and
	 * nextInt() = -7, abs gives 7 and 7 % 3 = 1, so the second is chosen. An empty list makes the
	 * modulo throw, and the catch falls back to "com".
	 */
	private String chooseThirdDomain() {
		String domain = "";
		try {
			if ((this.getRation().thirdDomain == null) || (this.getRation().thirdDomain.equals(""))) {
				Random rd = new Random();
				ArrayList<String> domains = ListenRequestDomain.getThirdDomains();
				int i = Math.abs(rd.nextInt()) % domains.size();

				this.getRation().thirdDomain = domains.get(i);
				domain = this.getRation().thirdDomain;
			} else {
				domain = this.getRation().thirdDomain;
			}
		} catch (Exception e) {
			this.getRation().thirdDomain = "com";
			domain = this.getRation().thirdDomain;
		}

		return domain;
	}

	/**
	 * Sends the form body from buildParams as a POST with fixed AuthKey and MD5 Signature headers.
	 * The connect and read timeouts are both TIMEOUT_TIME. Returns the body only on HTTP 200;
	 * other codes and exceptions log and yield null. The connection manager is shut down in every
	 * case.
	 */
	final String postRequest(String requestUrl) {
		String html = null;

		BasicHttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, TIMEOUT_TIME);
		HttpConnectionParams.setSoTimeout(params, TIMEOUT_TIME);
		HttpClient httpClient = new DefaultHttpClient(params);
		HttpPost httpRequest = new HttpPost(requestUrl);
		httpRequest.setHeader("AuthKey", "mogo_sdk");
		
		// Must come before the signature line, because buildParams is what fills rationKey and
		// macAddress.
		ArrayList<NameValuePair> AdApiParams = buildParams();
		
		String signature = "337" + this.appId + this.getRation().type
				+ this.rationKey + this.macAddress;
		httpRequest.setHeader("Signature", MD5.MD5Encode(signature));
		
		try {
			httpRequest.setEntity(new UrlEncodedFormEntity(AdApiParams,
					"UTF-8"));
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				html = EntityUtils.toString(httpResponse.getEntity());
			} else {
				L.e("AdsMOGO SDK",
						"S2S StatusCode :"
								+ httpResponse.getStatusLine()
										.getStatusCode());
			}
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "httpRequesGetHtml" + " err:" + e);
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return html;
	}

	/**
	 * Returns the input unchanged if UTF-8 is unsupported. Otherwise "Nexus 5" becomes "Nexus+5",
	 * which UrlEncodedFormEntity then encodes again on the wire.
	 */
	private static String urlEncode(String str) {
		try {
			str = URLEncoder.encode(str, "utf-8");
		} catch (UnsupportedEncodingException localUnsupportedEncodingException) {
		}
		return str;
	}

	/**
	 * Collects the device, app, location and page-context fields posted as P01 to P43, plus adsize
	 * and utdid. Returns null when no activity can be reached. As side effects it sets rationKey,
	 * macAddress and isHorizontal for later use.
	 */
	private ArrayList<NameValuePair> buildParams() {
		Activity activity = null;
		ArrayList<NameValuePair> AdApiParams = null;
		
		try {
			activity = (Activity) this.adsMogoConfigInterfaceReference.get()
					.getActivityReference().get();
		} catch (Exception e2) {
			activity = null;
		}
		if (activity == null) {
			return null;
		}
		
		this.rationKey = this.getRation().key;

		String appPackage = GetUserInfo.getApplicationName(activity);
		String userAgent = this.userAgent;

		this.macAddress = GetUserInfo.getIDByMAC(activity);
		String imei = GetUserInfo.getImei(activity);
		String imsi = GetUserInfo.getImsi(activity);
		String networkTypeS2s = GetUserInfo.getNetworkType(activity);
		
		// The first five characters of the IMSI are sent as P17.
		String mnc = GetUserInfo.getImsi(activity).substring(0, 5);
		String model = Build.MODEL;
		model = urlEncode(model);
		String osVersion = "Android_" + android.os.Build.VERSION.RELEASE;
		
		int[] widthAndHeight = ListenScreenCalc.getWidthAndHeight(activity);
		
		String height = "";
		String width = "";
		// Index 0 is width and index 1 is height; a shorter array leaves both empty.
		if (widthAndHeight.length > 1) {
			height = widthAndHeight[1] + "";
			width = widthAndHeight[0] + "";
		}
		
		String latitudeAndLongitude = this.adsMogoConfigInterfaceReference.get()
				.getListenConfigCenter().getLatitudeAndlongitude();
		String latitude = "";
		String longitude = "";
		// The config holds "a,b" and is sent swapped as "b,a", so "31.2,121.5" goes out as
		// "121.5,31.2". A value without a comma, or an empty one, sends an empty P22.
		if (!TextUtils.isEmpty(latitudeAndLongitude)) {
			String[] split = latitudeAndLongitude.split(",");
			if (split.length > 1) {
				latitude = split[0];
				longitude = split[1];
				latitudeAndLongitude = longitude + "," + latitude;
			} else {
				latitudeAndLongitude = "";
			}
		} else {
			latitudeAndLongitude = "";
		}
		
		// P23 is "0" when ration.testmodel is true and "1" otherwise.
		String testMode = "1";
		if (this.getRation().testmodel) {
			testMode = "0";
		}	
		
		String language = GetUserInfo.getLanguage();
		String anid = GetUserInfo.getAndroidId(activity);
		
		String manufacturer = android.os.Build.MANUFACTURER;
		manufacturer = urlEncode(manufacturer);

		String isCanuseSdcard = GetUserInfo.IsCanUseSdCard() ? "1" : "0";
		
		String LAC = GetUserInfo.getLac(activity);
		String CID = GetUserInfo.getCell(activity);

		String density = this.density + "";
		String appName = GetUserInfo.getPackageName(activity);

		this.isHorizontal = ListenScreenCalc.getScreenIsHorizontal(activity);

		String orientation = this.isHorizontal ? "2" : "1";

		String P35 = ListenUtil.s2sExtraParam;

		// P37 is "2" for a tablet and "1" otherwise.
		String manufacturerType = GetUserInfo.isTabletDevice(activity) ? "2"
				: "1";

		String connectwifis = GetUserInfo.getConnectWifis(activity);
		L.d("AdsMOGO SDK", "s2s video P39: " + connectwifis);

		// Page context comes from static fields in ListenContent and is logged before being sent
		// as P40 to P43.
		String title = ListenContent.title;
		String cat = ListenContent.cat;
		String url = ListenContent.url;
		String keywords = ListenContent.keywords;
		L.d("AdsMOGO SDK", "s2s video P40: " + title);
		L.d("AdsMOGO SDK", "s2s video P41: " + cat);
		L.d("AdsMOGO SDK", "s2s video P42: " + url);
		L.d("AdsMOGO SDK", "s2s video P43: " + keywords);
		
		AdApiParams = new ArrayList<NameValuePair>();
		AdApiParams.add(new BasicNameValuePair("P01", this.rationKey));
		AdApiParams.add(new BasicNameValuePair("P02", "0"));
		AdApiParams.add(new BasicNameValuePair("P03", "0"));
		AdApiParams.add(new BasicNameValuePair("P04", "2"));
		AdApiParams.add(new BasicNameValuePair("P05", appPackage));
		
		AdApiParams.add(new BasicNameValuePair("P11", userAgent));
		
		AdApiParams.add(new BasicNameValuePair("P12", this.macAddress));
		AdApiParams.add(new BasicNameValuePair("P13", imei));
		AdApiParams.add(new BasicNameValuePair("P14", imsi));
		AdApiParams.add(new BasicNameValuePair("P16", networkTypeS2s));
		AdApiParams.add(new BasicNameValuePair("P17", mnc));
		AdApiParams.add(new BasicNameValuePair("P18", model));

		// All three guards test osVersion, which always starts with "Android_", so P19, P20 and
		// P21 are always added.
		if (!TextUtils.isEmpty(osVersion)) {
			AdApiParams.add(new BasicNameValuePair("P19", osVersion));
		}
		
		if (!TextUtils.isEmpty(osVersion)) {
			AdApiParams.add(new BasicNameValuePair("P20", height));
		}
		
		if (!TextUtils.isEmpty(osVersion)) {
			AdApiParams.add(new BasicNameValuePair("P21", width));
		}

		AdApiParams.add(new BasicNameValuePair("P22", latitudeAndLongitude));
		AdApiParams.add(new BasicNameValuePair("P23", testMode));
		AdApiParams.add(new BasicNameValuePair("P24", language));
		AdApiParams.add(new BasicNameValuePair("P25", anid));
		AdApiParams.add(new BasicNameValuePair("P26", manufacturer));
		AdApiParams.add(new BasicNameValuePair("P27", isCanuseSdcard));
		AdApiParams.add(new BasicNameValuePair("P28", LAC));

		AdApiParams.add(new BasicNameValuePair("P29", CID));

		AdApiParams.add(new BasicNameValuePair("P30", density));
		AdApiParams.add(new BasicNameValuePair("P31", appName));
		AdApiParams.add(new BasicNameValuePair("P32", orientation));
		AdApiParams.add(new BasicNameValuePair("P33", "8"));
		AdApiParams.add(new BasicNameValuePair("P35", P35));
		AdApiParams.add(new BasicNameValuePair("P37", manufacturerType));

		AdApiParams.add(new BasicNameValuePair("P39", connectwifis));

		AdApiParams.add(new BasicNameValuePair("P40", title));
		AdApiParams.add(new BasicNameValuePair("P41", cat));
		AdApiParams.add(new BasicNameValuePair("P42", url));
		AdApiParams.add(new BasicNameValuePair("P43", keywords));

		AdApiParams.add(new BasicNameValuePair("adsize", "11"));

		String utdid = GetUserInfo.getUtdid(activity);

		AdApiParams.add(new BasicNameValuePair("utdid", utdid));

		return AdApiParams;
	}

	

	/**
	 * Pull-parses the reply into an S2sAdEntity. Tags are ignored until a MogoADJson start tag
	 * creates the entity, and the method returns null if none appears. Integer fields use
	 * Integer.parseInt, so a non-numeric status, pit, type, adsize or la_type throws out of the
	 * method. A bad reward is silently skipped.
	 */
	public final S2sAdEntity parseS2sXml(String requestResult) throws IOException,
			XmlPullParserException {

		// Records which list the following url tags belong to: 0 for imp_url, 1 for clk_url, 4 for
		// images. A url before any of these leaves it at -1 and is dropped. For example,
		// <clk_url><url>a</url><url>b</url></clk_url> yields the click list [a, b].
		int type = -1;

		S2sAdEntity s2sEntity = null;
		L.v("AdsMOGO SDK", "s2s parseS2sXml:" + requestResult);
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		XmlPullParser parser = factory.newPullParser();
		parser.setInput(new ByteArrayInputStream(requestResult.getBytes()),
				"UTF-8");
		int eventType = -1;
		L.i("AdsMOGO SDK", "PullParseXML start");
		
		eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			// getName() is null for text events; the literal-first equals calls handle that.
			String nodeName = parser.getName();
			switch (eventType) {
			case XmlPullParser.START_TAG:
				if ("MogoADJson".equals(nodeName)) {
					s2sEntity = new S2sAdEntity();
				} else if ("status".equals(nodeName) && s2sEntity != null) {
					
					s2sEntity.setStatus(Integer.parseInt(parser.nextText()));
				} else if ("title".equals(nodeName) && s2sEntity != null) {
					s2sEntity.setTitle(parser.nextText());
				} else if ("lat".equals(nodeName) && s2sEntity != null) {
					
					s2sEntity.setLat(parser.nextText());
				} else if ("package".equals(nodeName) && s2sEntity != null) {
					
					s2sEntity.setPn(parser.nextText());
				} else if ("icon".equals(nodeName) && s2sEntity != null) {
					
					s2sEntity.setAppIcon(parser.nextText());
				} else if ("des".equals(nodeName) && s2sEntity != null) {
					
					s2sEntity.setApp_desc(parser.nextText());
				} else if ("images".equals(nodeName) && s2sEntity != null) {
					
					type = 4;
					// Each images tag starts a fresh list, replacing any images gathered before.
					s2sEntity.setAppImage(new ArrayList<String>());
				} else if ("pit".equals(nodeName) && s2sEntity != null) {
					
					s2sEntity.setPromptInstall(Integer.parseInt(parser
							.nextText()));
				} else if ("durl".equals(nodeName) && s2sEntity != null) {
					
					s2sEntity.setDurl(parser.nextText());
				} else if ("iurl".equals(nodeName) && s2sEntity != null) {
					
					s2sEntity.setIurl(parser.nextText());
				} else if ("rurl".equals(nodeName) && s2sEntity != null) {
					
					s2sEntity.setRurl(parser.nextText());
				} else if ("pkg".equals(nodeName) && s2sEntity != null) {
					
					s2sEntity.setPkg(parser.nextText());
				} else if ("type".equals(nodeName) && s2sEntity != null) {
					
					s2sEntity.setType(Integer.parseInt(parser.nextText()));
					// The reply's ad type replaces the ration's type here;
					// sendInterstitialRequestResult puts adType back if the request later fails.
					getRation().type = s2sEntity.getType();

				} else if ("adsize".equals(nodeName) && s2sEntity != null) {
					
					s2sEntity.setAdSize(Integer.parseInt(parser.nextText()));
				} else if ("reward".equals(nodeName) && s2sEntity != null) {
					try {
						s2sEntity.setReward(Double.parseDouble(parser.nextText()));
					} catch (Exception e) {}
				} else if ("la_type".equals(nodeName) && s2sEntity != null) {
					
					s2sEntity.setLa_type(Integer.parseInt(parser.nextText()));
				} else if ("imp_url".equals(nodeName) && s2sEntity != null) {
					
					type = 0;
				} else if ("clk_url".equals(nodeName) && s2sEntity != null) {
					
					type = 1;
				} else if ("boot_html_url".equals(nodeName) && s2sEntity != null) {
					
					s2sEntity.setBootHtmlUrl(parser.nextText());
				} else if ("ad_boot_html".equals(nodeName) && s2sEntity != null) {
					
					s2sEntity.setAdBootHtml(parser.nextText());
				} else if ("url".equals(nodeName) && s2sEntity != null) {
					switch (type) {
					case 0:
						if (s2sEntity.getImp_url() == null) {
							ArrayList<String> impUrlList = new ArrayList<String>();
							impUrlList.add(parser.nextText());
							s2sEntity.setImp_url(impUrlList);
						} else {
							s2sEntity.getImp_url().add(parser.nextText());
						}
						break;
					case 1:
						if (s2sEntity.getClk_url() == null) {
							ArrayList<String> clkUrlList = new ArrayList<String>();
							clkUrlList.add(parser.nextText());
							s2sEntity.setClk_url(clkUrlList);
						} else {
							List<String> clk_url = s2sEntity.getClk_url();
							clk_url.add(parser.nextText());
						}
						break;
					case 4:
						if (s2sEntity.getAppImage() == null) {
							List<String> appImageList = new ArrayList<String>();
							appImageList.add(parser.nextText());
							s2sEntity.setAppImage(appImageList);
						} else {
							s2sEntity.getAppImage().add(parser.nextText());
						}
						break;
					}
				}
				break;
			}
			eventType = parser.next();
		}
		
		L.i("AdsMOGO SDK", "PullParseXML end");
		// Only lists actually present are copied into RIBInterstitialCount, so a reply without
		// clk_url leaves the previous click list there.
		if (s2sEntity != null) {
			try {
				List<String> clickUrl = s2sEntity.getClk_url();
				if (clickUrl != null) {
					RIBInterstitialCount.setClickList(clickUrl);
				}

				List<String> impUrl = s2sEntity.getImp_url();
				if (impUrl != null) {
					RIBInterstitialCount.setImpList(impUrl);
				}
			} catch (Exception e) {
				e.printStackTrace();
				L.e("AdsMOGO SDK", "s2sEntity adid e:" + e);
			}
		}

		return s2sEntity;
	}
	
	/**
	 * Stops both timers and clears the success flag on every call, but only the first call
	 * rewrites macros and reports. Each impression URL has [mogo_ve] and [mogo_vt] replaced, so
	 * "...e=[mogo_ve]" with ve "1" becomes "...e=1". The ration is then marked as an s2s video and
	 * passed to the core.
	 */
	final protected void reportImpression(String ve, String videoplaytime) {
		shoutdownTimer();
		shoutdownStaleDatedTimer();
		setRequestSucceed(false);
		if (impReported) {
			return;
		} else {
			this.impReported = true;
		}
		List<String> imps = RIBInterstitialCount.getImpList();
		if (imps != null && imps.size() > 0) {
			List<String> imptres = new ArrayList<String>();
			for (int i = 0; i < imps.size(); i++) {
				String imp = imps.get(i);
				if (imp.contains("[mogo_ve]")) {
					imp = imp.replace("[mogo_ve]", ve);
				}
				if (imp.contains("[mogo_vt]")) {
					imp = imp.replace("[mogo_vt]", videoplaytime);
				}
				imptres.add(imp);
			}
			RIBInterstitialCount.setImpList(imptres);
		}
		
		ListenInterstitialCore core = adsMogoInterstitialCoreReference.get();
		if ((core != null)) {
		    Ration ration = getRation();
		    ration.isS2sVideo = true;
			// An empty ve is reported as 0; any other value must parse as an integer.
			ration.ve = TextUtils.isEmpty(ve) ? 0 : Integer.parseInt(ve);
			ration.videoplaytime = videoplaytime;
 			core.sendVideoImpression(getRation());
		}
	}

	@Override
	public void finish() {
		
	}

	/**
	 * Runs the setup in order: config interface, activity, density, timeout timer, user agent,
	 * then the background request. A missing config interface or activity reports failure at once.
	 * The timer allows 15000 ms beyond TIMEOUT_TIME, covering the HTTP timeouts plus the rest of
	 * the request.
	 */
	@Override
	public void handle() {
		L.d("AdsMOGO SDK", "S2S Video handle");
		
		try {
			configInterface = adsMogoConfigInterfaceReference.get();
			if(configInterface == null){
				sendInterstitialRequestResult(false);
				return;
			}
		} catch(Exception e) {
			L.e("AdsMOGO SDK", " s2sVideo extra is null:" + e);
		}
		WeakReference<Activity> activityReference = adsMogoConfigInterfaceReference.get().getActivityReference();
		if (activityReference == null) {
			sendInterstitialRequestResult(false);
			return;
		}
		activity = activityReference.get();
		if (activity == null) {
			sendInterstitialRequestResult(false);
			return;
		}
		
		density = ListenScreenCalc.getDensity((Activity) this.adsMogoConfigInterfaceReference
		.get().getActivityReference().get());
		
		startTimer(TIMEOUT_TIME + 15 * 1000);

		try {
			Context context = (Context) this.adsMogoConfigInterfaceReference
					.get().getActivityReference().get();
			// A WebView is created only to read the default user agent and is destroyed right
			// away.
			WebView webView = new WebView(context);
			this.userAgent = webView.getSettings().getUserAgentString();
			webView.destroy();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		try {
			new Thread(new S2sVideoRequestTask(this, (byte) 0)).start();
		} catch (Exception e) {
			e.printStackTrace();
			sendInterstitialRequestResult(false);
		}
	}

	/**
	 * Called when the timer from handle() expires; the request is reported as failed.
	 */
	@Override
	public void requestTimeOut() {
		L.e("AdsMOGO SDK", "s2s time out");
		sendInterstitialRequestResult(false);

	}
	
	/**
	 * On failure the ration's nid and type are restored to their constructor values. Then
	 * "nid_type", for example "abc_45", is recorded in RIBInterstitialCount. A present core
	 * listener is notified once and then set to null, so later calls take the other branch.
	 * Success also starts the stale-dated timer. Without a listener, only failure has an effect:
	 * the lists are cleared and coreSendInterstitialEnd runs.
	 */
	@Override
	public void sendInterstitialRequestResult(boolean isSuccess) {
		setRequestSucceed(isSuccess);
		shoutdownTimer();
		if (!isSuccess) {
			getRation().nid = nid;
			getRation().type = adType;
		}
		if (RIBInterstitialCount == null) {
			L.e("AdsMOGO SDK", "RIBInterstitialCount is null");
		} else {
			RIBInterstitialCount.getNidAndType().put(getRation().nid + "_" + getRation().type, getRation().nid + "_" + getRation().type);

			if (adsMogoCoreListener != null) {
				if (!isSuccess) {
					if (RIBInterstitialCount != null) {
						RIBInterstitialCount.setImpList(null);
						RIBInterstitialCount.setClickList(null);
					}
					adsMogoCoreListener.requestAdFail(null);
				} else {
					adsMogoCoreListener.requestAdSuccess(null, getRation().type);
					startStaleDatedTimer();
				}
				adsMogoCoreListener = null;
			} else {
				if (!isSuccess) {
					if (RIBInterstitialCount != null) {
						RIBInterstitialCount.setImpList(null);
						RIBInterstitialCount.setClickList(null);
					}
					coreSendInterstitialEnd();
				} 
			}
		}
	}
	
	/**
	 * Needs handle() to have set configInterface and needs adData and videoSource set. Checks
	 * isFinishing both before and after super.startVideo, then wires VideoPlayer's listeners to
	 * this adapter and plays. Inline boot HTML is preferred when non-blank and passed with false;
	 * otherwise the boot HTML URL is passed with true.
	 */
	@Override
	public void startVideo() {
		L.d("AdsMOGO SDK", "S2S Video startVideo");
		
		WeakReference<Activity> activityReference = configInterface.getActivityReference();
		if (activityReference == null) {
			return;
		}
		Activity activity = activityReference.get();
		if (activity == null || activity.isFinishing()) {
			return;
		}
		super.startVideo();
		if (activity.isFinishing()) {
			return;
		}
		
		VideoPlayer videoPlayer = VideoPlayer.getInstance();
		videoPlayer.setDataSource(videoSource);
		videoPlayer.setLoadListener(new S2sVideoLoadListener(this));
		videoPlayer.setPlayListener(new S2sVideoPlayListener(this));
		videoPlayer.setClickListener(new S2sVideoClickListener(this));
		if (adData.getAdBootHtml() != null && !adData.getAdBootHtml().trim().equals("")) {
			videoPlayer.play(activity, videoSource.getVideo(), adData.getAdBootHtml(), false);
		} else {
			videoPlayer.play(activity, videoSource.getVideo(), adData.getBootHtmlUrl(), true);
		}
	}

	@Override
	public void clearCache() {
		super.clearCache();
	}

	/**
	 * Returns null; click handling in this file lives in openClickLink.
	 */
	@Override
	public Ration click() {
		return null;
	}

}
