/*
 * Fetches one banner ad from a remote ad-list service with an HTTP form POST, turns the first
 * usable ad into a small HTML creative, and shows it in a WebView. handle() collects the activity,
 * scheduler and config center from the config interface, starts the timeout timer, computes the
 * banner pixel size and schedules a KeyLoader holding this adapter. requestAd parses the JSON
 * reply into the shared ad field, builds HTML for the ad's show type and posts an HtmlDisplayTask
 * to the config handler, which calls loadHtml there. Outcomes reach the core listener through
 * notifyAdResult, which stops the timer and then drops the listener. buildEventParams reads reqid
 * and adid from ad, so it depends on an ad already parsed by requestAd.
 */
package com.brinotia.listen.adp.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.brinotia.listen.adapter2.ListenAdapter;
import com.brinotia.listen.controller.ListenCore;
import com.brinotia.listen.controller.adsmogoconfigsource.ListenConfigCenter;
import com.brinotia.listen.itl.ListenConfigInterface;
import com.brinotia.listen.model.obj.AXdXuXu;
import com.brinotia.listen.model.obj.Ration;
import com.brinotia.listen.util.GetUserInfo;
import com.brinotia.listen.util.L;
import com.brinotia.listen.util.ListenScreenCalc;
import com.brinotia.listen.util.ListenUtilTool;
import com.brinotia.listen.util.TaskScheduler;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class AXdXuXuAdapter extends ListenAdapter {

    /**
     * Element 0 is sent as appid; both parameter builders need at least two elements before they
     * build any list.
     */
    public String[] appInfo;

    /**
     * Replaced with a new object on each parse in requestAd, and set to null when the reply is
     * unsupported or malformed; clearCache also nulls it.
     */
    AXdXuXu ad;
    String adListUrl = "http://api.adcome.cn/v1/adlist";
    String eventUrl = "http://api.adcome.cn/v1/evt";

    Activity activity;
    ListenConfigInterface configInterface;
    ListenConfigCenter configCenter;

    /**
     * Created by loadHtml and dropped by clearCache; requestTimeOut hands it to the failure
     * callback, so it may be null there.
     */
    private WebView webView = null;
    /**
     * Pixel size of the 320x50 banner, computed in handle and reported to the listener on success.
     */
    private int adWidth, adHeight;
    private double density;

    public AXdXuXuAdapter(ListenConfigInterface configInterface, Ration ration) {
        super(configInterface, ration);
        L.i("BannerKit", "Create aXdXuXuAdapter");
    }

    /**
     * Returns null unless appInfo has two or more elements and activity is set; otherwise it
     * returns nine pairs. Unlike requestAd, the token here hashes only the source id, the secret
     * key and the millisecond time, without the IMEI.
     */
    ArrayList<BasicNameValuePair> buildEventParams(String eventType) {
        ArrayList<BasicNameValuePair> list = null;
        if (appInfo.length >= 2 && activity != null) {
            String time = "" + System.currentTimeMillis();
            String token = ListenUtilTool.encrypt("YOUR_SOURCE_ID" + "YOUR_SECRET_KEY" + time);
            // Colons are stripped and "00" is appended, e.g. "aa:bb:cc" becomes "aabbcc00";
            // requestAd builds uuid the same way.
            String uuid = GetUserInfo.getDeviceID(activity).replace(":", "") + "00";
            list = new ArrayList<>();
            list.add(new BasicNameValuePair("sourceid", "YOUR_SOURCE_ID"));
            list.add(new BasicNameValuePair("token", token));
            list.add(new BasicNameValuePair("uuid", uuid));
            list.add(new BasicNameValuePair("evttime", time));
            list.add(new BasicNameValuePair("reqid", ad.getReqid()));
            list.add(new BasicNameValuePair("evttype", eventType));
            list.add(new BasicNameValuePair("nettype", GetUserInfo.getaXdXuXuNetworkType(activity)));
            list.add(new BasicNameValuePair("appid", appInfo[0]));
            list.add(new BasicNameValuePair("adid", ad.getAdid()));
        }
        return list;
    }

    /**
     * Blocks on network I/O. Posts, parses and renders in one pass, and reports failure on a bad
     * URL, a non-200 status, an empty body, unparseable or unsupported JSON, a show type with no
     * HTML layout, or any exception.
     */
    void requestAd() {
        BasicHttpParams params = new BasicHttpParams();
        // Connect and read timeouts share TIMEOUT_TIME; handle's timer runs for 8000 ms plus this
        // same value.
        HttpConnectionParams.setConnectionTimeout(params, TIMEOUT_TIME);
        HttpConnectionParams.setSoTimeout(params, TIMEOUT_TIME);
        HttpClient client = new DefaultHttpClient(params);
        if (TextUtils.isEmpty(adListUrl)) {
            L.w("BannerKit", "aXdXuXu request Fail at URl err:" + adListUrl);
            // The client is shut down by hand here because this return comes before the try whose
            // finally block would do it.
            client.getConnectionManager().shutdown();
            notifyAdResult(false, null);
            return;
        }
        HttpPost post = new HttpPost(adListUrl);
        ArrayList<BasicNameValuePair> list;
        // The device and app parameters are built only when appInfo has at least two elements and
        // the activity is known.
        if (appInfo.length < 2) {
            list = null;
        } else if (activity == null) {
            list = null;
        } else {
            String timestamp = "" + System.currentTimeMillis();
            // token is the hash of the source key, the timestamp and the IMEI
            String token = ListenUtilTool.encrypt("YOUR_SOURCE_ID" + "YOUR_SECRET_KEY" + timestamp
                    + GetUserInfo.getImei(activity));
            String uuid = GetUserInfo.getDeviceID(activity).replace(":", "") + "00";
            String imei = GetUserInfo.getImei(activity);
            String imsi = GetUserInfo.getImsi(activity);
            list = new ArrayList<>();
            list.add(new BasicNameValuePair("sourceid", "YOUR_SOURCE_ID"));
            list.add(new BasicNameValuePair("token", token));
            list.add(new BasicNameValuePair("uuid", uuid));
            list.add(new BasicNameValuePair("timestamp", timestamp));
            list.add(new BasicNameValuePair("count", "1"));
            list.add(new BasicNameValuePair("adpos", "bannerkit"));
            list.add(new BasicNameValuePair("imei", imei));
            list.add(new BasicNameValuePair("imsi", imsi));
            list.add(new BasicNameValuePair("brand", Build.MODEL));
            list.add(new BasicNameValuePair("platform", "android-" + Build.VERSION.RELEASE));
            list.add(new BasicNameValuePair("nettype", GetUserInfo.getaXdXuXuNetworkType(activity)));
            list.add(new BasicNameValuePair("macaddr", GetUserInfo.getIDByMAC(activity).replace(":", "")));
            int[] widthAndHeight = ListenScreenCalc.getWidthAndHeight(activity);
            // screen is sent as "<height>S<width>"
            String screen = widthAndHeight != null && widthAndHeight.length >= 2
                    ? widthAndHeight[1] + "S" + widthAndHeight[0] : "0S0";
            list.add(new BasicNameValuePair("screen", screen));
            list.add(new BasicNameValuePair("appid", appInfo[0]));
            list.add(new BasicNameValuePair("appver", "" + GetUserInfo.getVersionCode(activity)));
            list.add(new BasicNameValuePair("sdkver", "1.6.3"));
        }
        try {
            post.setEntity(new UrlEncodedFormEntity(list, "UTF-8"));
            HttpResponse response = client.execute(post);
            // Any status other than 200 fails without reading the body; the finally block still
            // shuts the client down.
            if (response.getStatusLine().getStatusCode() != 200) {
                L.w("BannerKit",
                        "aXdXuXu request Fail at StatusCode:" + response.getStatusLine().getStatusCode());
                notifyAdResult(false, null);
                return;
            }
            String result = EntityUtils.toString(response.getEntity());
            L.i("BannerKit", "strResult:" + result);
            if (TextUtils.isEmpty(result)) {
                L.e("BannerKit", "aXdXuXu return is null");
                notifyAdResult(false, null);
                return;
            }
            try {
                JSONObject object = new JSONObject(result);
                // A reply whose "result" key is present and not JSON null is logged with its
                // "msg"; only a missing or null result is parsed as ads.
                if (!object.isNull("result")) {
                    L.e("BannerKit", "result is :" + object.getString("msg"));
                } else {
                    ad = new AXdXuXu();
                    ad.setReqid(object.getString("reqid"));
                    JSONArray jsonArray = object.getJSONArray("ads");
                    // Only the first element of "ads" is used, even when the server returns more.
                    if (jsonArray.length() > 0) {
                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                        String showType = jsonObject.getString("showtype");
                        ad.setShowtype(showType);
                        ad.setAdid(jsonObject.getString("adid"));
                        ad.setFeecode(jsonObject.getString("feecode"));
                        ad.setFeetype(jsonObject.getString("feetype"));
                        // A click type of "5" rejects the ad before its show type is examined.
                        if (jsonObject.getString("clicktype").equals("5")) {
                            L.e("BannerKit", "return Ads is not support");
                            ad = null;
                        } else {
                            ad.setClicktype(jsonObject.getString("clicktype"));
                            ad.setClickcontent(jsonObject.getString("clickcontent"));
                            // Show type "1" reads text, subtext, icon and bg; "2" and "3" read
                            // pic; "4" reads text and subtext; any other type rejects the ad.
                            if ("1".equals(showType)) {
                                ad.setText(jsonObject.getString("text"));
                                ad.setSubtext(jsonObject.getString("subtext"));
                                ad.setIcon(jsonObject.getString("icon"));
                                ad.setBg(jsonObject.getString("bg"));
                            } else if ("2".equals(showType)) {
                                ad.setPic(jsonObject.getString("pic"));
                            } else if ("3".equals(showType)) {
                                ad.setPic(jsonObject.getString("pic"));
                            } else if ("4".equals(showType)) {
                                ad.setText(jsonObject.getString("text"));
                                ad.setSubtext(jsonObject.getString("subtext"));
                            } else if ("5".equals(showType)) {
                                L.e("BannerKit", "return ads is not support");
                                ad = null;
                            } else {
                                L.e("BannerKit", "return ads  not support");
                                ad = null;
                            }
                        }
                    } else {
                        L.e("BannerKit", "return ads is 0");
                        ad = null;
                    }
                }
            } catch (Exception e) {
                L.e("BannerKit", "analysisJson err:" + e);
                ad = null;
            }
            if (ad == null) {
                L.e("BannerKit", "aXdXuXu is null");
                notifyAdResult(false, null);
                return;
            }
            // HTML is built only for show types "1", "2" and "4"; a parsed type "3" ad leaves html
            // null and is reported as a failure below. Every value is passed through htmlEncode
            // before it is placed in the markup.
            String html;
            if (ad.getShowtype().equals("1")) {
                html = "<meta http-equiv='Content-Type' content='text/html; charset=UTF-8' /><style type='text/css'>*{padding:0px;margin:0px;} a:link{text-decoration:none;}</style>"
                        + String.format("<a href='www.baidu.com'><div style='width:320px;height:50px;background-image:url(%s);background-repeat :repeat-x';><img style='width:44px;height:44px;float:left;padding:3px' src='%s'></img> <p style='line-height:50px;color:#000;'>%s</p></div></a>",
                        htmlEncode(ad.getBg()), htmlEncode(ad.getIcon()), htmlEncode(ad.getText()));
            } else if (ad.getShowtype().equals("2")) {
                html = "<meta http-equiv='Content-Type' content='text/html; charset=UTF-8' /><style type='text/css'>*{padding:0px;margin:0px;} a:link{text-decoration:none;}</style>"
                        + String.format("<a href='www.baidu.com'><img style='width:320px;height:50px;' src='%s'></img></a>",
                        htmlEncode(ad.getPic()));
            } else if (ad.getShowtype().equals("4")) {
                html = "<meta http-equiv='Content-Type' content='text/html; charset=UTF-8' /><style type='text/css'>*{padding:0px;margin:0px;} a:link{text-decoration:none;}</style>"
                        + String.format("<a href='www.baidu.com'><div style='width:320px;height:50px; background-color:#FFF'><p style='line-height:50px;color:#000;'>%s</p></div></a>",
                        htmlEncode(ad.getText()));
            } else {
                html = null;
            }
            // On this path no success is reported here; the HTML is handed to the config handler,
            // and without a config interface the request fails.
            if (configInterface != null && html != null) {
                Handler handler = configInterface.getHandler();
                if (handler != null) {
                    handler.post(new HtmlDisplayTask(html));
                }
            } else {
                L.e("BannerKit", "html is null");
                notifyAdResult(false, null);
            }
        } catch (Exception e) {
            L.w("BannerKit", "aXdXuXu request Fail :" + e);
            notifyAdResult(false, null);
        } finally {
            // Runs on every path inside the try, early returns included, so the connection manager
            // is always shut down there.
            client.getConnectionManager().shutdown();
        }
    }

    /**
     * Null-safe wrapper around TextUtils.htmlEncode; a null value comes back as null and
     * String.format then writes "null".
     */
    private static String htmlEncode(String value) {
        return value == null ? null : TextUtils.htmlEncode(value);
    }

    /**
     * Stops the timer before anything else, so a late timeout cannot fire again. It returns
     * silently when the activity is gone or finishing, or when the listener is already null;
     * because the listener is then cleared, only the first result per request reaches it.
     */
    final void notifyAdResult(boolean hasAd, ViewGroup adViewRf) {
        shoutdownTimer();
        if (activity == null || activity.isFinishing() || adsMogoCoreListener == null) {
            return;
        }
        if (!hasAd) {
            adsMogoCoreListener.requestAdFail(adViewRf);
        } else {
            adsMogoCoreListener.requestAdSuccess(adViewRf, 60, adWidth, adHeight);
        }
        adsMogoCoreListener = null;

    }

    /**
     * The core is held weakly; if it has been collected, the click is not counted.
     */
    final void reportClick() {
        ListenCore core = adsMogoCoreReference.get();
        if(core != null){
            core.countClick(getRation());
        }
    }

    /**
     * Builds a new WebView on every call and keeps it in webView; empty HTML or a missing activity
     * leaves the old view in place.
     */
    public final void loadHtml(String creative) {

        if (TextUtils.isEmpty(creative) || activity == null) {
            return;
        }

        webView = new WebView(activity);

        // Color.alpha(0) yields 0, the color int for fully transparent, so only the creative's own
        // colors show.
        webView.setBackgroundColor(Color.alpha(0));
        webView.setWebViewClient(new ClickWebViewClient(this));
        webView.getSettings().setJavaScriptEnabled(true);
        // A null base URL makes the creative's links resolve without a host page.
        webView.loadDataWithBaseURL(null, creative, "text/html", "UTF-8", null);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
    }

    @Override
    public void clearCache() {
        if (this.ad != null) {
            this.ad = null;
        }
        if (this.webView != null) {
            this.webView = null;
        }
    }

    @Override
    public Ration click() {
        return null;
    }

    @Override
    public void finish() {

    }

    /**
     * Checks its dependencies in order (config interface, activity, scheduler, config center) and
     * returns at the first missing one without notifying the listener. Only ad type 2 is served;
     * any other type fails at once.
     */
    @Override
    public void handle() {
        L.i("BannerKit", "aXdXuXu api handle");
        configInterface = adsMogoConfigInterfaceReference.get();
        if (configInterface == null) {
            return;
        }
        WeakReference<Activity> activityRf = configInterface.getActivityReference();
        if (activityRf == null) {
            return;
        }
        this.activity = activityRf.get();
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

        if (configCenter.getAdType() == 2) {

            // The timer length adds 8000 ms to the HTTP timeout, so the HTTP timeouts can expire
            // before this timer does.
            startTimer(8000 + TIMEOUT_TIME);
            density = ListenScreenCalc.getDensity(activity);
            // Banner size is fixed at 320x50 in density-independent units, scaled to pixels with
            // the screen density.
            adHeight = ListenScreenCalc.convertToScreenPixels(50, density);
            adWidth = ListenScreenCalc.convertToScreenPixels(320, density);

            if (scheduler.schedule(new KeyLoader(this), 0L, TimeUnit.SECONDS)) {
                notifyAdResult(false, null);
            }

        } else {
            L.e("BannerKit", "nonsupport type");
            notifyAdResult(false,null);
        }
    }


    @Override
    public void onPageComplete() {
        // Each completed page load in the creative's WebView is counted as a click through
        // reportClick.
        reportClick();
    }

    @Override
    public void requestTimeOut() {
        L.e("BannerKit", "aXdXuXu time out");
        // Passes whatever WebView exists at that moment, possibly null, along with the failure.
        notifyAdResult(false, this.webView);
    }

    /** Loads the built banner HTML on the UI thread. */
    final class HtmlDisplayTask implements Runnable {
        private final String html;

        HtmlDisplayTask(String html) {
            this.html = html;
        }

        @Override
        public void run() {
            // Runs on the handler's thread, so the WebView is created and loaded there rather than
            // on the request thread.
            loadHtml(html);
        }
    }
}
