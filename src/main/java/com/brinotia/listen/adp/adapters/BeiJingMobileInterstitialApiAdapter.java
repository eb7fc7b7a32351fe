/*
 * Runs the BeiJingMobile API interstitial. handle() checks that the activity, scheduler and config
 * center exist and schedules a ShowPageTask. loadAdHtml builds a WebView from ad HTML, and a
 * JavaScript bridge on it reports image load success or failure. showInterstitialAd wraps that
 * WebView in a full-screen dialog and fires the display trackers, while onAdClicked fires the
 * click trackers and opens SMS, video, audio or a browser according to the click type.
 * parseAdResponse turns server JSON into a MobileAdInfo, and md5Sign builds a signature.
 * configCenter, configInterface, webView and adData are shared state, and handle() sets the first
 * two that the other methods read.
 */
package com.brinotia.listen.adp.adapters;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.brinotia.listen.adapter2.ListenAdapter;
import com.brinotia.listen.ads.ListenWebView;
import com.brinotia.listen.ads.ShowFullScreenDialog;
import com.brinotia.listen.controller.ClickRegistry;
import com.brinotia.listen.controller.ListenCore;
import com.brinotia.listen.controller.adsmogoconfigsource.ListenConfigCenter;
import com.brinotia.listen.itl.ListenConfigInterface;
import com.brinotia.listen.itl.ListenInterstitialCore;
import com.brinotia.listen.model.obj.MobileAdInfo;
import com.brinotia.listen.model.obj.Ration;
import com.brinotia.listen.util.L;
import com.brinotia.listen.util.TaskScheduler;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BeiJingMobileInterstitialApiAdapter extends ListenAdapter {

	ListenConfigCenter configCenter;
	ListenConfigInterface configInterface;
	WebView webView;
	/**
	 * Gates click tracking so the click tracker URLs fire at most once per handle(), which resets
	 * it to true.
	 */
	private boolean clickTrackPending = true;
	/**
	 * Format template with 17 %s slots for the request query, one of them a sign parameter of the
	 * kind md5Sign produces.
	 */
	public String dispatchUrlFormat = "http://app.4mp.cn/dispatch?key=%s&plat=%s&appid=%s&packagename=%s&uuid=%s&client=%s&operator=%s&adspacetype=%s&ip=%s&os_version=%s&aw=%s&ah=%s&timestamp=%s&sign=%s&density=%s&pw=%s&ph=%s";
	/**
	 * Parsed ad data; null until assigned, and display and tracker handling check it before
	 * reading tracker lists.
	 */
	MobileAdInfo adData = null;
	private ShowFullScreenDialog fullScreenDialog;

	// 全屏展示对话框的宽高
	private int dialogWidth = 480;
	private int dialogHeight = 700;

	public BeiJingMobileInterstitialApiAdapter(ListenConfigInterface configInterface, Ration ration) {
		super(configInterface, ration);
	}

	@Override
	public void showInterstitialAd() {
		// Shows only while the activity is alive and not finishing; otherwise nothing is shown and
		// no success is sent.
		WeakReference<Activity> activityReferenct = configInterface.getActivityReference();
		if (activityReferenct != null) {
			Activity activity = activityReferenct.get();
			if (activity != null && !activity.isFinishing()) {
				super.showInterstitialAd();
				// The dialog wraps the webView built in loadAdHtml, so that method must have run
				// first.
				fullScreenDialog = new ShowFullScreenDialog(activity, false, 0, 1, configCenter.isShowMask());
				fullScreenDialog.setListenAdapter(this);
				fullScreenDialog.showFullAdDialog(webView, true, dialogWidth, dialogHeight, true);
				if (adData != null) {
					if (adData.getDisplay_count().size() > 0) {
						// Display trackers fire on a separate thread each time the ad is shown.
						new UrlLoadThread(this, adData.getDisplay_count()).start();
					}
				}
				sendInterstitialShowSucceed();
			}
		}
	}

	@Override
	public void finish() {

	}

	@Override
	public void handle() {
		L.d("AdsMOGO SDK", "BeiJingMobile API");
		// Refreshes configInterface from the base class's weak reference. Each missing dependency
		// below makes the method return silently, without reporting a result.
		configInterface = adsMogoConfigInterfaceReference.get();
		if (configInterface != null) {

			WeakReference<Activity> activityReferenct = configInterface.getActivityReference();
			if (activityReferenct == null || activityReferenct.get() == null) {
				return;
			}

			TaskScheduler taskScheduler = configInterface.getScheduler();
			if (taskScheduler == null) {
				return;
			}
			configCenter = configInterface.getListenConfigCenter();
			if (configCenter == null) {
				return;
			}

			// Reset so each new request can report its click trackers again.
			clickTrackPending = true;

			if (configCenter.getAdType() == 128) {
				// For ad type 128, the timer is armed for 5000 * 3 = 15000 more than TIMEOUT_TIME.
				startTimer(TIMEOUT_TIME + 5000 * 3);
			}
			if (taskScheduler.schedule(new ShowPageTask(this), 0L, TimeUnit.SECONDS)) {
				sendInterstitialRequestResult(false);
			}
		}
	}

	// 用返回的广告HTML创建展示用的WebView
	void loadAdHtml(String html) {
		WeakReference<Activity> activityReferenct = configInterface.getActivityReference();
		if (activityReferenct == null) {
			sendInterstitialRequestResult(false);
			return;
		}
		Activity activity = activityReferenct.get();
		if (activity == null) {
			sendInterstitialRequestResult(false);
			return;
		}
		// Each call replaces webView. If the activity reference or activity is gone, failure is
		// reported instead.
		webView = new WebView(activity);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(false);
		// Exposes MyJavaScriptInterface to page script as "javaScriptInterface", so the page can
		// report an image load or error.
		webView.addJavascriptInterface(new MyJavaScriptInterface(), "javaScriptInterface");
		webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.setWebViewClient(new BeiJingMobileInterstitialWebViewClient(this, (byte) 0));
		// body类型的广告监听触摸
		if (adData != null && adData.getAd_type() == 3) {
			// Only display type 3, whose body markup parseAdResponse stores, gets a touch
			// listener.
			webView.setOnTouchListener(new TouchClickListener(this));
		}
	}

	@Override
	public void requestTimeOut() {
		super.requestTimeOut();
		// A timeout is treated as a failed request.
		sendInterstitialRequestResult(false);
		L.e("AdsMOGO SDK", "BeiJingMobile API time out");
	}

	@Override
	public Ration click() {
		// Returns null; clicks are handled in onAdClicked.
		return null;
	}

	@Override
	public void closeInterstitialAD() {
		super.closeInterstitialAD();
		L.d("AdsMOGO SDK", "BeiJingMobile closeInterstitialAD");
		if (fullScreenDialog != null) {
			fullScreenDialog.closeDialog();
		}
	}

	/**
	 * Reads the creative of data.ad[0]. The display type chooses the fields set: 2 gives text,
	 * icon and background; 1 and 4 give img; 3 gives body. The first clkinfos entry's type chooses
	 * the click target. Any missing key or wrong type throws JSONException and the whole parse
	 * returns null, never a partial object. Unknown type values just leave those fields unset.
	 */
	static MobileAdInfo parseAdResponse(String content) {
		MobileAdInfo mobileAdinfo = new MobileAdInfo();
		try {
			JSONObject adobj = new JSONObject(content);
			JSONObject dataobj = (JSONObject) adobj.getJSONObject("data");
			JSONObject adinfoOBJ = (JSONObject) dataobj.getJSONArray("ad").get(0);
			JSONObject displayinfo = adinfoOBJ.getJSONObject("creative");
			int display_type = displayinfo.getJSONObject("displayinfo").getInt("type");
			((MobileAdInfo) mobileAdinfo).setAd_type(display_type);
			JSONObject info = (JSONObject) displayinfo.getJSONObject("displayinfo");
			switch (display_type) {
			case 2:
				String adtext = info.getJSONObject("text").getString("adtext");
				String iconurl = info.getJSONObject("icon").getString("iconurl");
				String backgroundcolor = info.getString("backgroundcolor");
				mobileAdinfo.setBackgroundcolor(backgroundcolor);
				mobileAdinfo.setAdtext(adtext);
				mobileAdinfo.setIconurl(iconurl);
				break;

			case 1:
				String img = info.getString("img");
				mobileAdinfo.setImg(img);
				break;
			case 3:
				String body = info.getString("body");
				mobileAdinfo.setBody(body);
				break;
			case 4:
				String flash = info.getString("img");
				mobileAdinfo.setImg(flash);
				break;
			default:
				break;
			}
			// Flattens the click trackers: every url of every clicks entry is appended in order.
			// For example, entries with 2 and 1 urls give three click_count items.
			JSONArray count = displayinfo.getJSONObject("trackers").getJSONArray("clicks");
			for (int i = 0; i < count.length(); i++) {
				JSONArray urlarray = ((JSONObject) count.get(i)).getJSONArray("urls");
				for (int j = 0; j < urlarray.length(); j++) {
					mobileAdinfo.getClick_count().add(urlarray.getString(j));
				}
			}
			JSONArray dis_url = displayinfo.getJSONObject("trackers").getJSONObject("display").getJSONArray("urls");
			for (int j = 0; j < dis_url.length(); j++) {
				mobileAdinfo.getDisplay_count().add(dis_url.getString(j));
			}
			JSONObject click = (JSONObject) displayinfo.getJSONArray("clkinfos").get(0);
			int click_type = click.getInt("type");
			mobileAdinfo.setClick_type(click_type);
			switch (click_type) {
			case 1:
				String url = click.getString("url");
				mobileAdinfo.setUrl(url);
				break;
			case 2:
				String url1 = click.getString("url");
				String appname = click.getString("appname");
				mobileAdinfo.setAppname(appname);
				mobileAdinfo.setUrl(url1);
				break;
			case 3:
				String tel = click.getString("tel");
				// Type 3 stores a dialable URI; for example, tel "123" becomes "tel:123".
				mobileAdinfo.setUrl("tel:" + tel);
				break;
			case 4:
				String video = click.getString("url");
				mobileAdinfo.setUrl(video);
				break;
			case 5:
				String smstel = click.getString("tel");
				String smstext = click.getString("text");
				// Type 5 keeps the number and text apart, and onAdClicked builds the smsto URI
				// from them.
				mobileAdinfo.setSms_tel(smstel);
				mobileAdinfo.setSms_text(smstext);
				break;
			case 6:
				String audio = click.getString("url");
				mobileAdinfo.setUrl(audio);
				break;
			case 7:
				String link = click.getString("url");
				mobileAdinfo.setUrl(link);
				break;
			default:
				break;
			}

		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}

		return mobileAdinfo;
	}

	@Override
	public void clearCache() {
		// Drops the reference only; the WebView is not destroyed here.
		if (webView != null) {
			webView = null;
		}
	}

	public final void onAdClicked() {
		WeakReference<Activity> activityReferenct = configInterface.getActivityReference();
		if (activityReferenct == null) {
			return;
		}
		Activity activity = activityReferenct.get();
		if (activity == null) {
			return;
		}
		// For ad type 128, the dialog closes before the target opens.
		if (configCenter.getAdType() == 128) {
			closeInterstitialAD();
		}

		if (activity != null) {

			if (adData != null && adData.getClick_count().size() > 0) {
				// Click trackers fire once per handle() because the flag is cleared after the
				// first click.
				if (clickTrackPending == true) {
					new UrlLoadThread(this, adData.getClick_count()).start();
					clickTrackPending = false;
				}
			}
			// Types 5, 4 and 6 report the click before launching, and a launch error is only
			// logged, so the click stays counted.
			if (adData != null && adData.getClick_type() == 5) {
				// 统计上报Server端
				reportClick();
				// 短信
				try {
					Uri smsToUri = Uri.parse("smsto:" + adData.getSms_tel());
					Intent mIntent = new Intent(android.content.Intent.ACTION_SENDTO, smsToUri);
					mIntent.putExtra("sms_body", adData.getSms_text());
					activity.startActivity(mIntent);
				} catch (Exception ex) {
					L.w("AdsMOGO SDK", "beiJingMoblie API send sms error ", ex);
				}
			} else if (adData != null && adData.getClick_type() == 4) {
				// 统计上报Server端
				reportClick();
				// VIDEO
				try {
					Intent it = new Intent();
					it.setAction(Intent.ACTION_VIEW);
					Uri uri = Uri.parse(adData.getUrl());
					it.setDataAndType(uri, "video/*");
					activity.startActivity(it);
				} catch (Exception ex) {
					L.w("AdsMOGO SDK", "beiJingMoblie API video error ", ex);
				}
			} else if (adData != null && adData.getClick_type() == 6) {
				// 统计上报Server端
				reportClick();
				// AUDIO
				try {
					Intent it = new Intent();
					it.setAction(Intent.ACTION_VIEW);
					Uri uri = Uri.parse(adData.getUrl());
					it.setDataAndType(uri, "audio/*");
					activity.startActivity(it);
				} catch (Exception ex) {
					L.w("AdsMOGO SDK", "BeiJingMobile API audio error ", ex);
				}
			} else {
				// All other types, or a null adData, go to the in-app browser, keyed in
				// ClickRegistry by this adapter's toString. The click is reported here only when
				// that launch fails and the VIEW fallback runs.
				ClickRegistry.getClickMap();
				String clickKey = this.toString();
				try {
					Intent it = new Intent(activity, ListenWebView.class);
					Bundle bundle = new Bundle();
					bundle.putString("link", this.adData.getUrl());
					ClickRegistry.getClickMap().put(clickKey, this);
					bundle.putString("sendClickSingleton", clickKey);
					it.putExtras(bundle);
					activity.startActivity(it);
				} catch (Exception ex) {
					ClickRegistry.getClickMap().remove(clickKey);
					Intent it = new Intent();
					it.setAction(Intent.ACTION_VIEW);
					Uri uri = Uri.parse(adData.getUrl());
					it.setData(uri);
					activity.startActivity(it);
					reportClick();
				}

			}
		}
	}

	/**
	 * Reports the click to the counting core chosen by ad type.
	 */
	@Override
	public void onPageComplete() {
		// 统计上报Server端
		reportClick();
	}

	public final class MyJavaScriptInterface {

		@JavascriptInterface
		public final void adsmogoImageOnload() {
			// 执行onload中的方法
			sendInterstitialRequestResult(true);
		}

		@JavascriptInterface
		public final void adsmogoImageOnError() {
			// 执行onerror中的方法
			L.e("AdsMOGO SDK", "image err");
			sendInterstitialRequestResult(false);
		}
	}

	// md5加密补足32位方法
	public static String md5Sign(HashMap<String, String> parameter, String appkeys) {
		// Sorts parameters by key with a TreeMap and joins them as key=value with no separator,
		// then appends appkeys and takes an MD5 of the UTF-8 bytes. For example, {b=2, a=1} with
		// key k hashes "a=1b=2k". Each digest byte becomes two lowercase hex digits.
		Set<Map.Entry<String, String>> sortedSet = new TreeMap<String, String>(parameter).entrySet();
		StringBuilder b = new StringBuilder();
		for (Map.Entry<String, String> entry : sortedSet) {
			b.append(entry.getKey()).append("=").append(entry.getValue());
		}
		b.append(appkeys);
		byte[] binaryMd5 = null;
		try {
			binaryMd5 = MessageDigest.getInstance("MD5").digest(b.toString().getBytes("UTF-8"));
		} catch (GeneralSecurityException e) {
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		StringBuilder res = new StringBuilder();
		for (int i = 0; i < binaryMd5.length; ++i) {
			String t = Integer.toHexString(binaryMd5[i] & 0x000000FF);
			// Integer.toHexString drops a leading zero, so byte 0x0A gives "a"; a "0" is prepended
			// to keep two digits per byte.
			if (t.length() == 1) {
				res.append("0");
			}
			res.append(t);
		}
		return res.toString();
	}

	@Override
	public boolean onClickCloseButton() {
		// Delegates to the interstitial core, or returns false when that core has been collected.
		ListenInterstitialCore adsMogoInterstitialCore = adsMogoInterstitialCoreReference.get();
		if (adsMogoInterstitialCore != null) {
			return adsMogoInterstitialCore.onCloseButtonClicked();
		} else {
			return false;
		}
	}

	private void reportClick() {
		// Counts the click with ListenCore for ad type 2 and with the interstitial core for type
		// 128; any other type counts nothing.
		if (configCenter.getAdType() == 2) {
			if (adsMogoCoreReference != null) {
				ListenCore adsMogoCore = adsMogoCoreReference.get();
				if (adsMogoCore != null) {
					adsMogoCore.countClick(getRation());
				}
			}
		} else if (configCenter.getAdType() == 128) {
			if (adsMogoInterstitialCoreReference != null) {
				ListenInterstitialCore adsMogoInterstitialCore = adsMogoInterstitialCoreReference.get();
				if (adsMogoInterstitialCore != null) {
					adsMogoInterstitialCore.countClick(this.getRation());
				}
			}
		}
	}
}
