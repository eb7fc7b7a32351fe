/*
 * Fetches, displays and handles taps on one custom interstitial ad. handle() reads the current
 * config extras, starts a timeout timer, sizes a 320x50 slot by screen density and starts a loader
 * thread. requestCustomAd() builds a request URL for the ration type, fetches JSON over HTTP and
 * parses it into an AdCustom; loadAdContent() then takes a video path (playVideo), an html or
 * image path (getHtmlContent and loadHtml) or an image-link path. showInterstitialAd() presents
 * the loaded ad as a confirm dialog, a scaled full-screen dialog, a rich-media overlay or a
 * separate activity, and handleClick() routes a tap by the ad's link type. Outcomes pass through
 * sendInterstitialRequestResult(), which stops the timer and notifies the core listener once
 * before dropping it. customAd, webView, videoView, configCenter and adsConfig are shared across
 * these calls, so handle() must run before the load and show steps.
 */
package com.brinotia.listen.adp.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brinotia.listen.ads.FitVideoView;
import com.brinotia.listen.ads.ListenAdHelper;
import com.brinotia.listen.ads.ListenWebView;
import com.brinotia.listen.ads.ListenBridgeWebView;
import com.brinotia.listen.ads.ShowFullScreenDialog;
import com.brinotia.listen.ads.ShowInfoDialog;
import com.brinotia.listen.adapter2.ActivityLauncher;
import com.brinotia.listen.controller.AdClickRegistry;
import com.brinotia.listen.controller.ClickRegistry;
import com.brinotia.listen.controller.adsmogoconfigsource.ListenConfigCenter;
import com.brinotia.listen.controller.service.CountService;
import com.brinotia.listen.encryption.MD5;
import com.brinotia.listen.itl.AdDialogHolder;
import com.brinotia.listen.itl.AdapterRegistry;
import com.brinotia.listen.itl.ListenConfigInterface;
import com.brinotia.listen.itl.ListenInterstitialCore;
import com.brinotia.listen.model.obj.AdCustom;
import com.brinotia.listen.model.obj.Extra;
import com.brinotia.listen.model.obj.Ration;
import com.brinotia.listen.model.obj.S2sAdEntity;
import com.brinotia.listen.mriad.view.ListenRMWebView;
import com.brinotia.listen.util.GetUserInfo;
import com.brinotia.listen.util.ListenLog;
import com.brinotia.listen.util.ListenRequestDomain;
import com.brinotia.listen.util.ListenScreenCalc;
import com.brinotia.listen.util.ListenUtil;
import com.brinotia.listen.util.ListenUtilTool;
import com.brinotia.listen.util.OfflineImageCache;
import com.brinotia.listen.util.RepeatCheck;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;

/**
 * Inherits the config and core references, the listeners and the timer calls used below from
 * PublicCustomSuperAdapter; this class adds the request, rendering and click handling.
 */
public class PublicCustomInterstitialAdapter extends
        PublicCustomSuperAdapter {

    /**
     * Copies the response body of url into the file at destination in 1 KB chunks, with 30 s
     * connect and read timeouts. It returns true only after the whole stream is copied. Any
     * IOException is printed and gives false, and a partly written file may stay behind. The
     * finally block closes both streams again and disconnects, so they are also released when the
     * copy fails midway.
     */
    public static boolean downloadFile(String url, String destination) {
        InputStream in = null;
        FileOutputStream out = null;
        HttpURLConnection conn = null;
        try {

            conn = (HttpURLConnection) new URL(url)
                    .openConnection();
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.setDoInput(true);
            conn.connect();

            in = conn.getInputStream();
            out = new FileOutputStream(destination);

            byte[] b = new byte[1024];
            int count;
            // read returns -1 at end of stream, which ends the loop; each positive count is
            // written exactly as read.
            while ((count = in.read(b)) > 0) {
                out.write(b, 0, count);
            }
            out.close();
            in.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
            }
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static String buildCusUrl(String path) {
        int rnum = (int) (((double) new Random().nextDouble()) * (double) (((List) ListenRequestDomain
                .getThirdDomains()).size()));
        StringBuilder urlSB = new StringBuilder();
        urlSB.append("http://cus.");
        urlSB.append(ListenRequestDomain.getSecondDomain());
        urlSB.append(((String) ListenRequestDomain.getThirdDomains().get(rnum))
                + path);
        return urlSB.toString();
    }

    /**
     * Set in handle() from the config's activity reference and read later by sendHandshakeJs().
     */
    private Activity activity;
    WebView webView;
    public AdCustom customAd;
    /**
     * Playback offset saved by PauseVideo(); ResumeVideo() seeks to it only when it is 0 or more
     * and then sets it to -1, so a second resume without a pause does not seek again.
     */
    private int videoPosition;
    /**
     * adWidth and adHeight are 320 and 50 converted with the screen density in handle();
     * sendHandshakeJs() sends them as strings such as "320.0", since they are doubles.
     */
    private double adWidth;
    private double adHeight;
    /**
     * Taken from the config extra's ach in handle(), and for rich media replaced by customAd.ach
     * times 1000 (5 becomes 5000); a nonzero value makes showInterstitialAd() start the dialog's
     * thread.
     */
    private int closeDelay;
    /**
     * Created only on the non-rich-media path of showInterstitialAd(); handleClick() and
     * closeInterstitialAD() close it.
     */
    private ShowFullScreenDialog fullScreenDialog;

    /**
     * Created only on the rich-media path of showInterstitialAd() and dismissed in
     * closeInterstitialAD().
     */
    ListenAdHelper overlayController;

    /**
     * Used only when customAd.isDialog is set, to show the title, logos, description and button
     * texts from the ad.
     */
    AdDialogHolder adDialog;

    public Handler videoHandler = new VideoCountdownHandler(this);
    /**
     * loadAdContent() sends this handler an empty Message when the ad's resource type is 8.
     */
    Handler videoAdHandler = new ShowHandler(this);

    public PublicCustomInterstitialAdapter(
            ListenConfigInterface adsMogoConfigInterface, Ration ration) {
        super(adsMogoConfigInterface, ration);
        ListenLog.v("AdsMOGO SDK", "start public custom Api Adapter ");
    }

    /**
     * Starts CountService with the package name, current time, app id, cid, device id, country,
     * ration type and fixed adtype "1" and actype "3". It does so only when customAd.al is 1 and
     * the type is neither 45 nor 9. A failed activity lookup is swallowed, so activity can still
     * be null when the intent is built.
     */
    private void startCountService(int type) {
        Activity activity = null;
        try {
            activity = this.adsMogoConfigInterfaceReference.get()
                    .getActivityReference().get();
        } catch (Exception e) {

        }
        if (this.customAd.al == 1 && type != 45 && type != 9) {
            ListenLog.d("AdsMOGO SDK", "start CountService");
            Intent cntService = new Intent(activity, CountService.class);
            cntService.putExtra("package_name", customAd.pn);
            cntService.putExtra("package_time", System.currentTimeMillis());
            cntService.putExtra("appid", this.configCenter.getAppid());
            cntService.putExtra("cid", this.customAd.cid);
            cntService.putExtra("uuid", GetUserInfo.getDeviceID(activity));
            cntService.putExtra("country", this.configCenter.getCountryCode());
            cntService.putExtra("adtype", "1");
            cntService.putExtra("type", getRation().type + "");
            cntService.putExtra("actype", "3");
            cntService.putExtra("secondDomain",
                    ListenRequestDomain.getSecondDomain());
            activity.startService(cntService);

        }
    }

    /**
     * Static accessors that take the adapter explicitly; they write the same package fields
     * (loading, videoStarted, videoView, videoFinished) that the instance methods below read.
     */
    static void setLoading(PublicCustomInterstitialAdapter adapter, boolean loading) {
        adapter.loading = loading;
    }

    static void setVideoPlaying(PublicCustomInterstitialAdapter adapter, boolean playing) {
        adapter.videoStarted = playing;
    }

    static void setVideoView(PublicCustomInterstitialAdapter adapter, FitVideoView view) {
        adapter.videoView = view;
    }

    static void showNonDialogAd(PublicCustomInterstitialAdapter adapter) {
        adapter.loadAdContent();
    }

    /**
     * Goes through startCountService(), so types 45 and 9 and ads with al other than 1 start no
     * service.
     */
    static void reportClick(PublicCustomInterstitialAdapter adapter, int type) {
        adapter.startCountService(type);
    }

    // pauses the countdown while the landing page is open; ResumeVideo clears it
    static void setClickPending(PublicCustomInterstitialAdapter adapter, boolean pending) {
        adapter.videoFinished = pending;
    }

    // Loads the ad content (html, image or video) according to the ad type
    void loadAdContent() {
        // Does nothing until handle() has set configCenter. With ad type 128, a resource type of 8
        // selects the video path and anything else selects the html path; ad type 8 posts the ad's
        // imageLink instead; any other ad type fails the request at once.
        if (configCenter != null) {
            if (configCenter.getAdType() == 128) {
                if (customAd.ad_res_type == 8) {
                    Message message = new Message();
                    videoAdHandler.sendMessage(message);
                } else {
                    String htmlContent = getHtmlContent();
                    // An empty page, for example from a customAd.type other than 1, 6 or 7, fails
                    // the request here without creating a WebView.
                    if (TextUtils.isEmpty(htmlContent)) {
                        ListenLog.e("AdsMOGO SDK", "mogoHtml is null");
                        sendInterstitialRequestResult(false);
                    } else {
                        Handler innerHandler = adsConfig.getHandler();
                        // With no handler on the config nothing is posted and no result is sent
                        // from this method; the timer started in handle() is still running.
                        if (innerHandler != null) {
                            innerHandler.post(new AdActionRunnable(this, htmlContent));
                        }
                    }
                }
            } else if (configCenter.getAdType() == 8) {
                Handler innerHandler = adsConfig.getHandler();
                if (innerHandler != null) {
                    innerHandler.post(new AdReportRunnable(this, customAd.imageLink));
                }
            } else {
                ListenLog.e("AdsMOGO SDK", "nonsupport type");
                sendInterstitialRequestResult(false);
            }
        }
    }

    /**
     * Builds the page for the ad. Types 1 and 7 get an image page whose load or error result comes
     * back through the JavaScript interface, type 6 gets the server's adText unchanged, and any
     * other type gets null; null is also returned when the activity is gone. As a side effect it
     * records isHorizontal, which showInterstitialAd() reads later when choosing sizes.
     */
    final String getHtmlContent() {
        String htmlContent = null;

        Activity activity = null;
        try {
            activity = this.adsMogoConfigInterfaceReference.get()
                    .getActivityReference().get();
        } catch (Exception e) {

        }
        if (activity == null) {
            return null;
        }
        isHorizontal = ListenScreenCalc.getScreenIsHorizontal(activity);
        if (customAd != null) {
            switch (customAd.type) {
            case 1:
            case 7:
                String imgUrl;
                // Landscape screens use imageLink1 and portrait screens use imageLink.
                if (isHorizontal) {
                    imgUrl = customAd.imageLink1;
                } else {
                    imgUrl = customAd.imageLink;
                }
                try {
                    // Only ration type 48 looks at the offline image cache. A cached copy replaces
                    // the URL. Without one, downloadImageIfAbsent is called when the current extra
                    // has addownload 1, while this display still uses the online URL. A failure
                    // inside the cache lookup is printed and the online URL is kept.
                    if ((getRation() != null)
                            && (getRation().type == 48)) {
                        ListenLog.i("AdsMOGO SDK", "PREMIUMAD get img cache");

                        String contentCacheImg = OfflineImageCache
                                .getImageContent(
                                        configCenter.getAdType(),
                                        configCenter.getAppid(),
                                        imgUrl, this.customAd.cid);
                        if ((contentCacheImg != null)) {
                            imgUrl = contentCacheImg;
                            ListenLog.v("AdsMOGO SDK",
                                    "PREMIUMAD imgsrc  is offlineCache");
                        } else if ((this.configCenter.adsMogoConfigDataList
                                .getCurConfigData().getExtra() != null)
                                && (this.configCenter.adsMogoConfigDataList
                                .getCurConfigData().getExtra().addownload == 1)) {
                            ListenLog.v("AdsMOGO SDK",
                                    "PREMIUMAD imgsrc is On-line");
                            OfflineImageCache.downloadImageIfAbsent(
                                    activity,
                                    this.configCenter.getAdType(),
                                    configCenter.getAppid(),
                                    imgUrl, this.customAd.cid);
                        } else {
                            ListenLog.v("AdsMOGO SDK",
                                    "PREMIUMAD imgsrc is On-line");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The style removes padding and margins so the 100% image fills the view edge to
                // edge. The img onload and onerror handlers call the interface that loadHtml()
                // registers as javaScriptInterface, so the image result decides whether the
                // request succeeds. htmlEncode escapes the URL, so a quote in it cannot end the
                // src attribute.
                htmlContent = "<meta http-equiv='Content-Type' content='text/html; charset=UTF-8' /><style type='text/css'>*{padding:0px;margin:0px;} a:link{text-decoration:none;}</style>";
                htmlContent += String
                        .format("<a href='http://www.adcdefg.com'><img onError=\"window.javaScriptInterface.adsmogoImageOnError();\" onload=\"window.javaScriptInterface.adsmogoImageOnload();\" width='%s' height='%s' src='%s'></img></a>",
                                "100%", "100%", TextUtils.htmlEncode(imgUrl));
                break;

            // Type 6 content is used as delivered; loadHtml() may later rewrite its mraid.js
            // reference for rich media.
            case 6:
                htmlContent = customAd.adText;
                break;
            default:
                break;
            }
        }

        return htmlContent;
    }

    /**
     * Hides the hint and saves the current position before pausing, so ResumeVideo() can continue
     * from the same frame.
     */
    @Override
    public void PauseVideo() {
        if (videoView != null) {
            videoHint.setVisibility(View.GONE);
            this.videoPosition = videoView.getCurrentPosition();
            videoView.pause();

        }
        super.PauseVideo();
    }

    /**
     * Seeks back to the position PauseVideo() saved, restarts playback and clears videoFinished,
     * the flag that setClickPending() raises while a landing page is open.
     */
    @Override
    public void ResumeVideo() {
        super.ResumeVideo();
        if (videoView != null) {
            if (this.videoPosition >= 0) {
                videoView.seekTo(this.videoPosition);
                this.videoPosition = -1;

            }
            videoView.start();

            videoFinished = false;
        }

    }

    /**
     * Builds a URL for the given ration type from the app id, country, network, city and device
     * identifiers, sends it as an HTTP GET to a randomly chosen cus host and parses the JSON body
     * into an AdCustom. It returns null when the activity is gone, the URL cannot be built, the
     * body is empty or missing, or the HTTP call throws. Only the unsupported-type and
     * build-failure paths also report a failed request.
     */
    public final AdCustom requestCustomAd(String nid, int type) {
        ListenLog.d("AdsMOGO SDK", "req mogo getPublicCustom");
        AdCustom custom = null;
        String urlType = "";
        String DESkey = "";
        String url = null;
        Activity activity = null;
        try {
            activity = this.adsMogoConfigInterfaceReference.get()
                    .getActivityReference().get();
        } catch (Exception e) {

        }
        if (activity == null) {
            return null;
        }
        try {
            String appid = this.configCenter.getAppid();
            // urlType is "6" for ad type 128 and "11" for ad type 8; any other ad type leaves it
            // empty.
            if (this.configCenter.getAdType() == 128) {
                urlType = "6";
            } else if (this.configCenter.getAdType() == 8) {
                urlType = "11";
            }
            String countryCode = this.configCenter.getCountryCode();
            String deviceId = GetUserInfo.getDeviceID(activity);
            String networkCode = GetUserInfo.getNetworkType(activity);
            String cityName = this.configCenter.getCityName();

            String imei = GetUserInfo.getImei(activity);
            String androidID = GetUserInfo.getAndroidId(activity);
            String mac = GetUserInfo.getIDByMAC(activity).replace(":", "");
            // Empty city names become "n", and any country code that is not exactly two characters
            // long, such as "chn" or an empty string, becomes "cn".
            if (TextUtils.isEmpty(cityName)) {
                cityName = "n";
            }
            if (TextUtils.isEmpty(countryCode) || countryCode.length() != 2) {
                countryCode = "cn";
            }
            // Each ration type has its own format: 45 uses the exchange URL, 27 the standard URL
            // plus a header key, 48 the premium URL, 54 the recommend URL and anything else the
            // custom URL.
            if (type == 45) {
                url = String.format(ListenRequestDomain.urlExchange, appid,
                        countryCode, urlType, "2", networkCode,
                        cityName, 0, 0, 0, deviceId, imei, androidID,
                        mac, GetUserInfo.getUtdid(activity));

            } else if (type == 27) {
                url = String.format(ListenRequestDomain.urlMogo, appid,
                        countryCode, nid, urlType, "2", networkCode,
                        cityName, deviceId, imei, androidID, mac,
                        GetUserInfo.getUtdid(activity));
                // The header value for type 27 joins app id, urlType, country, "2", network code,
                // device id, nid and a fixed suffix in that order and hex-converts the result; the
                // order must match whatever reads header "c".
                DESkey = DESkey + appid;
                DESkey += urlType;
                DESkey += countryCode;
                DESkey += "2";
                DESkey += networkCode;
                DESkey += deviceId;
                DESkey += nid;
                DESkey += "YOUR_REQUEST_SALT";
                DESkey = ListenUtilTool.convertToHex(DESkey);
            } else if (type == 48) {
                // Both accepted urlTypes build the same premium URL; an empty urlType ends the
                // request as failed and returns null.
                if (urlType.equals("11")) {
                    url = String.format(ListenRequestDomain.urlPremium,
                            appid, countryCode, nid, urlType, "2",
                            networkCode, cityName, 0, 0, 0, deviceId,
                            imei, androidID, mac,
                            GetUserInfo.getPremiumDeviceType(activity),
                            GetUserInfo.getPremiumLanguage(),
                            GetUserInfo.getPremiumNetworkType(activity),
                            GetUserInfo.getUtdid(activity));

                } else if (urlType.equals("6")) {
                    url = String.format(ListenRequestDomain.urlPremium,
                            appid, countryCode, nid, urlType, "2",
                            networkCode, cityName, 0, 0, 0, deviceId,
                            imei, androidID, mac,
                            GetUserInfo.getPremiumDeviceType(activity),
                            GetUserInfo.getPremiumLanguage(),
                            GetUserInfo.getPremiumNetworkType(activity),
                            GetUserInfo.getUtdid(activity));

                } else {
                    ListenLog.e("AdsMOGO SDK", "nonsupport type");
                    sendInterstitialRequestResult(false);
                    return null;
                }
            } else if (type == 54) {
                url = String.format(ListenRequestDomain.urlRecommend,
                        appid, countryCode, nid, urlType, "2",
                        networkCode, cityName, 0, 0, 0, deviceId,
                        imei, androidID, mac,
                        GetUserInfo.getUtdid(activity));

            } else {
                // Both branches build the identical custom URL, whatever the urlType.
                if (urlType.equals("11")) {
                    url = String.format(ListenRequestDomain.urlCustom,
                            appid, countryCode, nid, urlType, 0, 0, 0,
                            deviceId, imei, androidID, mac,
                            GetUserInfo.getUtdid(activity));
                } else {
                    url = String.format(ListenRequestDomain.urlCustom,
                            appid, countryCode, nid, urlType, 0, 0, 0,
                            deviceId, imei, androidID, mac,
                            GetUserInfo.getUtdid(activity));
                }
            }

        } catch (Exception e) {
            ListenLog.e("AdsMOGO SDK", "getPublicCustom err:" + e);
            sendInterstitialRequestResult(false);
            return null;
        }
        // Each buildCusUrl() call draws its own random third domain, so the logged URL can show a
        // different host from the one actually requested.
        HttpGet getRequest = new HttpGet(buildCusUrl(url));
        ListenLog.i("AdsMOGO SDK", "getAD Url:" + buildCusUrl(url));
        // Only type 27 requests carry the "c" header built above.
        if (type == 27) {
            getRequest.setHeader("c", DESkey);
        }
        try {
            // The connect and socket timeouts both use TIMEOUT_TIME from the base class.
            HttpParams httpParameters = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParameters,
                    PublicCustomSuperAdapter.TIMEOUT_TIME);
            HttpConnectionParams.setSoTimeout(httpParameters,
                    PublicCustomSuperAdapter.TIMEOUT_TIME);
            HttpClient client = new DefaultHttpClient(httpParameters);
            HttpResponse getResponse = client.execute(getRequest);
            HttpEntity entity = getResponse.getEntity();
            if (entity != null) {

                String jsonString = EntityUtils.toString(entity, "UTF-8");

                // An empty body returns null without reporting a failed request.
                if (TextUtils.isEmpty(jsonString)) {
                    ListenLog.e("AdsMOGO SDK",
                            "PublicCustom jsonString is null");
                    return null;
                }

                custom = parsePublicCustomJson(jsonString);
            } else {

                ListenLog.e("AdsMOGO SDK", "PublicCustom entity is null");
                return null;
            }
        } catch (ClientProtocolException e) {
            ListenLog.e("AdsMOGO SDK",
                    "Caught ClientProtocolException in getAd()", e);
            return null;

        } catch (IOException e) {
            ListenLog.e("AdsMOGO SDK", "Caught IOException in getAd()", e);
            return null;
        }

        return custom;
    }

    /**
     * Sends the click count through the base class and then logs it.
     */
    public final void sendClickCount() {
        sendInterstitialClickCount();
        ListenLog.v("AdsMOGO SDK", "sendCountClick finish");
    }

    /**
     * Created by playVideo() and set back to null when the network check fails or in clearCache().
     */
    FitVideoView videoView = null;
    TextView videoHint = null;
    /**
     * Stops startVideo() from starting playback and the progress thread twice.
     */
    boolean videoStarted = false;
    boolean videoFinished = false;
    /**
     * Matches one character in the range U+4E00 to U+9FA5, the common CJK ideographs, which
     * playVideo() percent-encodes in the video URL.
     */
    private String chinese = "[\\u4e00-\\u9fa5]";

    /**
     * Percent-encodes CJK characters in the URL, then builds a RelativeLayout holding a
     * FitVideoView and a hint TextView and adds it at full size to the config's view. Without a
     * network type of "2", a URL with no cached file fails the request, drops the video view and
     * empties the container; an MP4 that is already cached plays from the file whatever the
     * network.
     */
    public final void playVideo(String videoString) {
        Activity activity = null;
        try {
            activity = this.adsMogoConfigInterfaceReference.get()
                    .getActivityReference().get();
        } catch (Exception e) {

        }
        if (activity == null) {
            return;
        }
        if (!TextUtils.isEmpty(videoString)) {
            Pattern pattern = Pattern.compile(this.chinese);
            // 利用Matcher进行正则表达式匹配
            Matcher matcher = pattern.matcher(videoString);
            // The pattern has no groups, so groupCount() is 0 and only group 0, the single
            // character, is used. replaceAll swaps every copy of it, so "视频.mp4" becomes
            // "%E8%A7%86%E9%A2%91.mp4". The matcher keeps scanning the original string, so a later
            // match of the same character finds nothing left to replace.
            while (matcher.find()) {
                for (int temp = 0; temp <= matcher.groupCount(); temp++) {
                    try {
                        videoString = videoString
                                .replaceAll(matcher.group(temp),
                                        URLEncoder.encode(
                                                matcher.group(temp),
                                                "utf-8"));
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }
            }
            final Uri uri = Uri.parse(videoString);

            videoHint = new TextView(activity);
            videoHint.setVisibility(View.GONE);
            videoHint.setBackgroundColor(Color.argb(100, 128, 155, 173));
            videoHint.setTextColor(Color.WHITE);
            videoView = new FitVideoView(activity);
            RelativeLayout rl = new RelativeLayout(activity);
            MediaController mediaController = new MediaController(activity);
            mediaController.hide();
            // The extension check is case-sensitive for these two spellings only, so a URL ending
            // in ".Mp4" takes the streaming branch below.
            if ((videoString.indexOf(".mp4") != -1)
                    || (videoString.indexOf(".MP4") != -1)) {
                File dir = new File("/sdcard/MOGO_VIDEO");
                if (!dir.exists()) {
                    dir.mkdir();
                }

                // The cache file is named by the MD5 of the encoded URL, so the same URL maps to
                // the same file in every run and a later play can find it.
                videoPath = "/sdcard/MOGO_VIDEO/"
                        + MD5.MD5Encode(videoString);
                File f = new File(videoPath);
                // 判断文件是否存在
                if (!f.exists()) {
                    // While the file is fetched on the new thread, this play streams the same URI,
                    // so the cached copy is only used by a later play.
                    if (GetUserInfo.getNetworkType(activity).equals(
                            "2")) {
                        videoView.setVideoURI(uri);

                        (new Thread(new StaticCallRunnable(this, videoString,
                                videoPath))).start();

                    } else {
                        ListenLog.e("AdsMOGO SDK",
                                "The network is not WiFi");
                        sendInterstitialRequestResult(false);
                        videoView = null;
                        configCenter.getView().removeAllViews();
                        return;
                    }

                } else {
                    videoView.setVideoPath(videoPath);

                }
            } else {
                if (GetUserInfo.getNetworkType(activity).equals("2")) {
                    videoView.setVideoURI(uri);
                } else {
                    ListenLog.e("AdsMOGO SDK",
                            "The network is not WiFi");
                    sendInterstitialRequestResult(false);
                    videoView = null;
                    configCenter.getView().removeAllViews();
                    return;
                }
            }

            // The error, prepared, completion and touch listeners are attached only after a source
            // is set, on every path that reaches here.
            videoView.setOnErrorListener(new VideoErrorListener(this));
            videoView.setOnPreparedListener(new VideoPreparedListener(this));
            videoView.setOnCompletionListener(new VideoCompletionListener(this));
            videoView.setOnTouchListener(new ClickTouchListener(this));

            RelativeLayout.LayoutParams lpC = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // The hint sits in the top-right corner with a 2 px margin over the video.
            lpC.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
                    RelativeLayout.TRUE);
            lpC.setMargins(0, 2, 2, 0);

            rl.addView(videoView);
            rl.addView(videoHint, lpC);

            // Without a container the request fails here, and the layout built above is not shown.
            if (configCenter.getView() != null) {

                configCenter
                        .getView()
                        .addView(
                                rl,
                                new ViewGroup.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.MATCH_PARENT));
            } else {
                ListenLog.i("AdsMOGO SDK", "Video ViewGroup is null");
                sendInterstitialRequestResult(false);
            }
        }

    }

    /**
     * Cache file path of the current MP4, set by playVideo(); empty for streamed non-MP4 URLs.
     */
    String videoPath = "";

    /**
     * Picks the tracking scripts: those carried by the ad first, then those from the config,
     * otherwise none, and records the choice with setIsJsCount. When neither list exists, jsList
     * keeps its previous value. It then creates the WebView for the page: a rich-media view for
     * type 6 rich-media ads whose html references mraid.js, otherwise a bridge view with
     * JavaScript and the image interface enabled.
     */
    public final void loadHtml(String htmlContent) {
        if (customAd.ad_js_list != null && customAd.ad_js_list.size() > 0) {
            ListenLog.e("AdsMOGO SDK", "使用ad中的js");
            this.jsList = customAd.ad_js_list;
            configCenter.setIsJsCount(true);
        } else if (configCenter.getMogo_js() != null
                && configCenter.getMogo_js().size() > 0) {
            ListenLog.e("AdsMOGO SDK", "使用getinfo中的js");
            this.jsList = configCenter.getMogo_js();
            configCenter.setIsJsCount(true);
        } else {
            ListenLog.e("AdsMOGO SDK", "使用之前逻辑发送js");
            configCenter.setIsJsCount(false);
        }

        Activity activity = null;
        try {
            activity = this.adsMogoConfigInterfaceReference.get()
                    .getActivityReference().get();
        } catch (Exception e) {

        }
        if (activity == null || TextUtils.isEmpty(htmlContent)) {
            return;
        }
        // indexOf must be greater than 0, so a page whose very first characters are the mraid.js
        // reference does not take the rich-media path.
        if (customAd.isRm && customAd.type == 6 && htmlContent.indexOf("mraid.js")>0) {
            isRichMedia = true;
            // With a leading quote in its first argument, urlFormat yields a quoted host string
            // that stands in for the quoted "mraid.js" below.
            final String urls = String.format(urlFormat, "\"http", "my", "adsmogo");

            // The replacement turns src="mraid.js"></script> into
            // src="host/…bridge.js"></script><script type="application/javascript"
            // src="host/…mraid.js"></script>, with the page's own closing tag closing the second
            // script, so the bridge script loads before the mraid script.
            htmlContent = htmlContent
                    .replace(
                            "\"mraid.js\"",
                            urls
                                    + "/SDK/IOS/rm/mogoRM/android_mogo_bridge.js\"></script>"
                                    + "<script type=\"application/javascript\" src=\""
                                    + String.format(urlFormat,
                                            "http", "my", "adsmogo")
                                    + "/SDK/IOS/rm/mogoRM/android_mraid.js\"");

            // The rich-media view gets its own listener and a touch-down listener and loads the
            // rewritten html with no base URL.
            webView = new ListenRMWebView(
                    activity, new RichMediaViewListener(this), false);
            webView.setOnTouchListener(new TouchDownListener(this));
            webView.loadDataWithBaseURL(null, htmlContent,
                    "text/html", "UTF-8", null);

        } else {
            isRichMedia = false;
            
            // The bridge view receives the isJsCount choice made above.
            webView = new ListenBridgeWebView(activity, configCenter.getIsJsCount());
            webView.setWebViewClient(new PublicWebViewClient(this, (byte) 0));
            WebSettings setting = webView.getSettings();

            setting.setJavaScriptEnabled(true);
            setting.setDefaultTextEncodingName("UTF-8");
            webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
            // The name must match the window.javaScriptInterface calls in the image page from
            // getHtmlContent(); without this, neither a load nor an error is reported.
            webView.addJavascriptInterface(new MyJavaScriptInterface(this),
                    "javaScriptInterface");
            webView.loadDataWithBaseURL(null, htmlContent, "text/html",
                    "UTF-8", null);
            webView.setOnTouchListener(new TouchTrackListener(this));
        }
    }

    private double density;
    private String urlFormat = "%s://%s.%s.com";

    /**
     * Each entry is run by sendHandshakeJs() as a javascript: URL in the current WebView.
     */
    private List<String> jsList = null;
    ListenConfigCenter configCenter;
    boolean loading = true;


    /**
     * Returns false when the activity is gone or the ad has no link, and true otherwise, even when
     * opening the target fails. It tells the bridge about the click, closes the full-screen dialog
     * for ad type 128, then dispatches on linkType: 1 opens the in-app web view, 7 a deep link or
     * app, 2 the download flow, and any other type a dial, video, audio or generic launch.
     */
    public final boolean handleClick() {
        Activity activity = null;
        try {
            activity = this.adsMogoConfigInterfaceReference.get()
                    .getActivityReference().get();
        } catch (Exception e) {

        }
        if (activity == null) {
            return false;
        }
        boolean isRequestAdSuccess = true;

        List<String> scheme = adsMogoConfigInterfaceReference.get()
                .getListenConfigCenter().adsMogoConfigDataList
                .getCurConfigData().getMogoJs();
        // For resource type 8 a nonempty ad_res_clkUrl overwrites link before the checks below, so
        // the video's click URL is what gets opened.
        if (!TextUtils.isEmpty(this.customAd.ad_res_clkUrl)
                && this.customAd.ad_res_type == 8) {
            this.customAd.link = this.customAd.ad_res_clkUrl;
        }
        if ((customAd != null)
                && (!TextUtils.isEmpty(this.customAd.link))) {
            if (webView != null && webView instanceof ListenBridgeWebView) {
                ((ListenBridgeWebView) webView).jsBridge
                        .onAdClick(this.customAd.link, "",
                                getRation().type + "");
            }
            if (this.configCenter.getAdType() == 128
                    && fullScreenDialog != null) {
                if (webView instanceof ListenBridgeWebView) {
                    ((ListenBridgeWebView) webView).jsBridge.onAdClose();
                }
                fullScreenDialog.closeDialog();
            }
            // linkType 2 skips all of the branches below and goes to the download handling in the
            // final else.
            if (this.customAd.linkType != 2) {
                if (customAd.linkType == 1) {
                    if (webView != null && webView instanceof ListenBridgeWebView) {
                        ((ListenBridgeWebView) webView).jsBridge.onLinkOpened(1);
                    }
                        // The adapter is put in both registries under its toString() key, and the
                        // same key goes to ListenWebView as "sendClickSingleton". If starting the
                        // activity throws, only the click-map entry is removed and the link is
                        // opened with ActivityLauncher instead; the click is counted on both
                        // paths.
                        AdClickRegistry.getAdapterMap();
                        ClickRegistry.getClickMap();
                        String clickSendSingleton = this.toString();
                        try {
                            AdClickRegistry.getAdapterMap().put(clickSendSingleton,
                                    this);
                            ClickRegistry.getClickMap().put(clickSendSingleton,
                                    this);
                            Intent intent4 = new Intent();
                            intent4.setClass(activity,
                                    ListenWebView.class);
                            Bundle extras = new Bundle();
                            extras.putString("link",
                                    this.customAd.link);
                            extras.putString("sendClickSingleton",
                                    clickSendSingleton);
                            intent4.putExtras(extras);
                            activity.startActivity(intent4);
                            sendClickCount();

                        } catch (Exception e) {
                            ClickRegistry.getClickMap().remove(clickSendSingleton);
                            if (webView != null
                                    && webView instanceof ListenBridgeWebView) {
                                ((ListenBridgeWebView) webView).jsBridge
                                        .onLinkOpened(2);
                            }
                            ActivityLauncher.launch(activity, scheme,
                                    this.customAd.link);
                            sendClickCount();
                        }
                } else if (customAd.linkType == 7) {
                    if (webView != null && webView instanceof ListenBridgeWebView) {
                        ((ListenBridgeWebView) webView).jsBridge.onLinkOpened(2);
                    }
                    sendClickCount();
                    try {
                        Uri uri5 = Uri.parse(this.customAd.link);
                        // A link containing "://" opens as a VIEW intent in a new task; any other
                        // link launches replacementPackage. Any failure shows a short toast, and
                        // the click has already been counted before the attempt.
                        if (this.customAd.link.contains("://")) {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(uri5);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            activity.startActivity(intent);
                        } else {
                            activity.startActivity(activity
                                    .getPackageManager()
                                    .getLaunchIntentForPackage(
                                            replacementPackage));
                        }
                    } catch (Exception e) {
                        ListenLog.w("AdsMOGO SDK", "onclick open activity err:"
                                + e);
                        Toast.makeText(activity, "打开应用失败",
                                Toast.LENGTH_SHORT).show();
                    }

                } else {
                    if (webView != null && webView instanceof ListenBridgeWebView) {
                        ((ListenBridgeWebView) webView).jsBridge.onLinkOpened(2);
                    }
                    Uri uri = null;
                    uri = Uri.parse(customAd.link);
                    try {
                        if (this.customAd.linkType == 3) {
                            Intent intent = new Intent(
                                    "android.intent.action.DIAL", uri);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            activity.startActivity(intent);
                        } else if (this.customAd.linkType == 4) {
                            Intent intent2 = new Intent();
                            intent2.setAction("android.intent.action.VIEW");
                            Uri uri2 = uri;
                            intent2.setDataAndType(uri2, "video/*");
                            activity.startActivity(intent2);

                        } else if (this.customAd.linkType == 5) {

                            Intent intent1 = new Intent();
                            intent1.setAction("android.intent.action.VIEW");
                            Uri uri1 = uri;
                            intent1.setDataAndType(uri1, "audio/*");
                            activity.startActivity(intent1);
                        } else {
                            ActivityLauncher.launch(activity, scheme,
                                    this.customAd.link);
                        }
                        sendClickCount();

                    } catch (Exception e) {
                        ListenLog.w("AdsMOGO SDK", "onclick open activity err:"
                                + e);
                    }

                }
            } else {
                if (webView != null && webView instanceof ListenBridgeWebView) {
                    ((ListenBridgeWebView) webView).jsBridge.onLinkOpened(2);
                }
                // launchType 2 downloads directly, asking first when the config wants a confirm
                // dialog; any other launchType shows the ShowInfoDialog app page instead.
                if (customAd.launchType == 2) {
                    if (adsConfig.getDownloadIsShowDialog())
                    {

                        String title;
                        String message;
                        String okString;
                        String cancelString;
                        // The country code is compared case-insensitively, so "CN" and "cn" both
                        // get the Chinese texts and every other country gets English.
                        if (this.configCenter.getCountryCode()
                                .equalsIgnoreCase("cn")) {
                            title = "提示";
                            message = "确定要下载吗?";
                            okString = "确认";
                            cancelString = "取消";
                        } else {
                            title = "Message";
                            message = "Are you sure you want to download?";
                            okString = "OK";
                            cancelString = "Cancel";
                        }
                        AlertDialog.Builder builder = new AlertDialog.Builder(
                                activity);
                        // 设置对话框标题
                        final List<String> clickUrl = scheme;
                        builder.setMessage(message)
                                .setTitle(title)
                                .setPositiveButton(okString,
                                        new InstallDialogClickListener(this,
                                                clickUrl))
                                .setNegativeButton(cancelString,
                                        new PublicCustomCancelClickListener(this));

                        builder.create();
                        builder.show();
                        if (webView != null && webView instanceof ListenBridgeWebView) {
                            ((ListenBridgeWebView) webView).jsBridge
                                    .onDownloadPrompt("", getRation().type
                                                    + "",
                                            customAd.appName,
                                            customAd.promptInstall
                                                    + "");
                        }
                    } else {
                        // Without a confirm dialog the update service starts at once, then the
                        // click is counted, CountService is started and onPause() checks the
                        // package.
                        ListenUtilTool.startUpdateService(
                                this.customAd.promptInstall,
                                this.customAd.link,
                                this.customAd.appName,
                                activity,
                                this.customAd.cpapkg,
                                this.customAd.cpaiurl,
                                this.customAd.cparurl,
                                this.customAd.cpadurl, scheme);
                        // 直接下载
                        sendClickCount();
                        startCountService(getRation().type);
                        onPause();
                    }

                } else {
                    // Only ORIENTATION_LANDSCAPE counts as landscape; any other value, including
                    // undefined, is handled as portrait.
                    boolean isLandscape = false;
                    int orienttaion = activity.getResources()
                            .getConfiguration().orientation;
                    if (orienttaion == Configuration.ORIENTATION_LANDSCAPE) {
                        isLandscape = true;
                    } else if (orienttaion == Configuration.ORIENTATION_PORTRAIT) {
                        isLandscape = false;
                    }

                    new ShowInfoDialog(activity,
                            this.customAd.iconLink, this.customAd.appName,
                            this.customAd.appDes,
                            this.customAd.imageUrlList, customAd.link,
                            this.customAd.promptInstall,
                            this.customAd.cpapkg, this.customAd.cpaiurl,
                            this.customAd.cparurl,
                            this.customAd.cpadurl, isLandscape,
                            this.configCenter.getPngSize(),
                            new InterstitialEventListener(this), scheme).show();
                    if (webView != null && webView instanceof ListenBridgeWebView) {
                        ((ListenBridgeWebView) webView).jsBridge
                                .onDownloadPrompt("", getRation().type
                                                + "",
                                        customAd.appName,
                                        customAd.promptInstall
                                                + "");
                    }

                    startCountService(getRation().type);

                }
            }

        } else {
            ListenLog.w("AdsMOGO SDK",
                    "In onInterceptTouchEvent(), but custom.link is null");
            isRequestAdSuccess = false;
        }
        return isRequestAdSuccess;
    }

    /**
     * Each resume sends the click count through the base class.
     */
    @Override
    public final void onResume() {
        sendClickCount();
    }


    /**
     * Only an adapter showing a video reports a failed request when the activity changes.
     */
    @Override
    public void changeCurrentActivity() {
        if (videoView != null) {
            sendInterstitialRequestResult(false);
        }

    }

    /**
     * Clears the WebView's cache and content and drops both views before the base class clears its
     * own state; a later show needs a fresh load.
     */
    @Override
    public void clearCache() {
        if (webView != null) {
            webView.clearCache(true);
            webView.clearView();

            webView = null;
        }
        if (videoView != null) {
            videoView = null;
        }
        super.clearCache();
    }

    /**
     * This adapter reports no follow-up ration on click.
     */
    @Override
    public Ration click() {
        return null;
    }

    /**
     * The base class closes first; then the full-screen dialog is closed after telling the bridge,
     * and for rich media the view leaves full screen and the overlay is dismissed. An exception
     * from onCloseFull is ignored, so dismiss still runs.
     */
    @Override
    public void closeInterstitialAD() {
        super.closeInterstitialAD();
        ListenLog.d("AdsMOGO SDK", "publicCustom closeInterstitialAD");
        if (fullScreenDialog != null) {
            if (webView instanceof ListenBridgeWebView) {
                ((ListenBridgeWebView) webView).jsBridge.onAdClose();
            }
            fullScreenDialog.closeDialog();

        }
        if (this.overlayController != null) {
            if (webView != null) {
                try {
                    if (webView instanceof ListenRMWebView) {
                        ((ListenRMWebView) webView).onCloseFull();
                    }
                } catch (Exception e) {
                }
            }
            
            this.overlayController.dismiss();
        }

    }

    /**
     * Runs only for a non-extended ad with a package name, and then asks RepeatCheck whether that
     * package is installed; the answer is not used here.
     */
    @Override
    public final void onPause() {
        if ((customAd != null)
                && (!TextUtils.isEmpty(this.customAd.pn))
                && (!this.customAd.isExtend)) {
            Activity activity = null;
            try {
                activity = this.adsMogoConfigInterfaceReference.get()
                        .getActivityReference().get();
            } catch (Exception e) {

            }
            if (activity == null) {
                return;
            }
            RepeatCheck.isAppInstalled(activity,
                    this.customAd.pn);

        }

    }
    
    /**
     * Set by loadHtml() and read by showInterstitialAd() to choose the overlay over the dialog.
     */
    private boolean isRichMedia = false;

    public final void notifyRequestSuccess() {
        sendInterstitialRequestResult(true);
    }

    public final void notifyClosed() {
        sendInterstitialCloseed(false);
    }

    /**
     * Drops the core and close listeners, so a later sendInterstitialRequestResult() takes its
     * no-listener branch.
     */
    @Override
    public void finish() {
        adsMogoCoreListener = null;
        adsMogoInterstitialCloseedListener = null;
        ListenLog.e("AdsMOGO SDK", "Ad Finished");
    }

    /**
     * With a WebView present, runs every jsList entry as a javascript: URL, then builds the
     * handshake URL from a channel code, impression and click URL arrays, the slot size, cid, a
     * landing type and a status string, and loads it into the same view. It loops over jsList,
     * which loadHtml() fills from the ad or the config.
     */
    public final void sendHandshakeJs() {
        if (webView != null) {
            for (int i = 0; i < jsList.size(); i++) {
                String sendJs;
                sendJs = "javascript:" + jsList.get(i);
                webView.loadUrl(sendJs);
            }
            String code = "25";
            // The code is "24,25" when channel 24 is supported and "25" otherwise.
            if (ListenUtil.supportsChannel24(activity)) {
                code = "24,25";
            }
            
            JSONArray jsonArray = new JSONArray();
            try { 
                // An exception while copying the URL lists is ignored, so the handshake still goes
                // out with whatever the arrays hold.
                if (customAd != null && customAd.impUrls.size() > 0) {
                    ArrayList<String> impURLs = customAd.impUrls;
                    for (int i = 0; i < impURLs.size(); i++) {
                        jsonArray.put(impURLs.get(i));
                    }
                }
                
            } catch (Exception e) {
            }
            
            JSONArray clickArray = new JSONArray();
            try { 
                if (customAd != null && customAd.clickUrls.size() > 0) {
                    ArrayList<String> clickURLs = customAd.clickUrls;
                    for (int i = 0; i < clickURLs.size(); i++) {
                        clickArray.put(clickURLs.get(i));
                    }
                }
                
            } catch (Exception e) {
            }
            
            String widthDp = adWidth + "";
            String heightDp = adHeight + "";
            String cid = "";
            if (customAd != null && !TextUtils.isEmpty(customAd.cid)) {
                cid = customAd.cid;
            }
            // lpType is "3" only for a download link (linkType 2) with launchType 1, otherwise
            // "0".
            String lpType = "0";
            if (customAd.linkType == 2 && customAd.launchType == 1) {
                lpType = "3";
            }
            // The three templates share a host of "ins." plus the second and third domains and
            // differ only in the req, imp and clk path; their numbered placeholders are left for
            // buildHandshakeUrl.
            String clickReq = "http://ins." + ListenRequestDomain.getSecondDomain()
                    + ListenRequestDomain.getThirdDomain()
                    + "/ins/req/{0}/{1}/{2}/{3}/{4}/{5}?mac={6}&imei={7}&androidid={8}{9}";
            String clickImp = "http://ins." + ListenRequestDomain.getSecondDomain()
                    + ListenRequestDomain.getThirdDomain()
                    + "/ins/imp/{0}/{1}/{2}/{3}/{4}/{5}?mac={6}&imei={7}&androidid={8}{9}";
            String clickClk = "http://ins." + ListenRequestDomain.getSecondDomain()
                    + ListenRequestDomain.getThirdDomain()
                    + "/ins/clk/{0}/{1}/{2}/{3}/{4}/{5}?mac={6}&imei={7}&androidid={8}{9}";
            
            // The shared nid/type map is reused when present, otherwise a new empty map is used.
            HashMap<String, String> t = RIBInterstitialCount == null ? null : RIBInterstitialCount.getNidAndType();
            if (t == null) {
                t = new HashMap<String, String>();
            }
            
            // The current "cid|type" key, such as "a1|48", is added only to serialize the status
            // and then removed again. A key that was already in the map is therefore removed as
            // well; keys written by sendInterstitialRequestResult() use "_" and differ from these.
            t.put(cid + "|" + getRation().type, cid + "|" + getRation().type);
            String status = ListenUtil.mapToString(t);
            t.remove(cid + "|" + getRation().type);
            
            String url = ListenUtil.buildHandshakeUrl(this.adsMogoConfigInterfaceReference
                    .get().getActivityReference().get(),
                    code, 6, clickReq, clickImp, clickClk,
                    "", status, getRation().type + "", getRation().nid,
                    this.adsMogoConfigInterfaceReference.get()
                            .getListenConfigCenter().getAppid(),
                    this.adsMogoConfigInterfaceReference.get()
                            .getListenConfigCenter().getCountryCode(),
                    jsonArray, clickArray, widthDp, heightDp, lpType);
            ListenLog.e("AdsMOGO SDK", "握手JS   " + url);
            webView.loadUrl(url);

        } else {
            ListenLog.d("AdsMOGO SDK", "记载JS，握手时webview为null");

        }
    }

    ListenConfigInterface adsConfig;
    private int interval = 1;

    /**
     * Runs only while the activity exists, is not finishing and the config has a scheduler. It
     * reads closeDelay and interval from the current extra; a missing extra is only logged, but an
     * exception fails the request. It then starts the timeout at TIMEOUT_TIME plus 8000, converts
     * the 320x50 slot by density and starts the loader thread; a thread start failure fails the
     * request.
     */
    @Override
    public void handle() {
        adsConfig = adsMogoConfigInterfaceReference.get();
        if (adsConfig != null) {
            WeakReference<Activity> ctx = adsConfig.getActivityReference();
            if (ctx != null) {
                activity = ctx.get();
                if (activity != null && (!activity.isFinishing())) {
                    loading = true;
                    if (adsConfig.getScheduler() != null) {
                        configCenter = adsConfig.getListenConfigCenter();

                        if (configCenter != null) {
                            try {
                                Extra extra = configCenter.adsMogoConfigDataList
                                        .getCurConfigData()
                                        .getExtra();
                                if (extra != null) {
                                    closeDelay = extra.ach;
                                    interval = extra.ib;
                                } else {
                                    ListenLog.e("AdsMOGO SDK",
                                            " publicCustom extra is null");
                                }

                            } catch (Exception e) {
                                ListenLog
                                        .e("AdsMOGO SDK",
                                                "publicCustom extra is null:"
                                                        + e);
                                sendInterstitialRequestResult(false);
                                return;
                            }
                            this.startTimer(
                                    PublicCustomSuperAdapter.TIMEOUT_TIME + 8000);

                            density = ListenScreenCalc
                                    .getDensity(activity);
                            adWidth = ListenScreenCalc
                                    .convertToScreenPixels(320, density);
                            adHeight = ListenScreenCalc
                                    .convertToScreenPixels(50, density);
                            boolean isError = false;
                            try {
                                new Thread(new LoadAdRunnable(this,
                                        (byte) 0)).start();
                            } catch (Exception e) {
                                e.printStackTrace();
                                isError = true;
                                ListenLog.e("AdsMOGO SDK",
                                        "scheduler.schedule err:" + e);
                            }
                            if (isError) {
                                ListenLog.e("AdsMOGO SDK",
                                        "isShutdown");
                                sendInterstitialRequestResult(false);
                                return;
                            }

                        }
                    }
                }
            }
        }

    }

    private boolean isHorizontal = false;

    /**
     * Forwards the in-app browser's close event to the bridge; the finish, jump and open methods
     * below do the same for their events, and all of them do nothing for a non-bridge WebView.
     */
    @Override
    public void mogoBrowserClose() {
        if (webView != null && webView instanceof ListenBridgeWebView) {
            ((ListenBridgeWebView) webView).jsBridge
                    .onBrowserClose();
        }
    }

    @Override
    public void mogoBrowserFinish() {
        if (webView != null && webView instanceof ListenBridgeWebView) {
            ((ListenBridgeWebView) webView).jsBridge.onBrowserFinish();
        }
    }

    @Override
    public void mogoBrowserJump() {
        if (webView != null && webView instanceof ListenBridgeWebView) {
            ((ListenBridgeWebView) webView).jsBridge.onBrowserJump();
        }
    }

    /**
     * Asks the interstitial core whether to handle the close button; without a core the answer is
     * false.
     */
    @Override
    public boolean onClickCloseButton() {
        ListenInterstitialCore interfaceCore = this.adsMogoInterstitialCoreReference
                .get();
        if (interfaceCore != null) {
            return interfaceCore.onCloseButtonClicked();
        } else {
            return false;
        }
    }

    /**
     * After the base class, the play-end listener fires once and is then dropped, so repeated end
     * events call it only once.
     */
    @Override
    public void onInterstitialVideoEndSendResult() {
        super.onInterstitialVideoEndSendResult();
        ListenLog.e("AdsMOGO SDK", "onInterstitialVideoEndSendResult");
        if (this.adsMogoCorePlayEndListener != null) {

            this.adsMogoCorePlayEndListener.playEnd();
            this.adsMogoCorePlayEndListener = null;
        }
    }

    /**
     * A video tap uses the same routing as any other tap.
     */
    @Override
    public boolean onInterstitialVideoSendClick() {
        return this.handleClick();
    }

    @Override
    public void onInterstitialVideoSendCloseed() {
        ListenLog.e("AdsMOGO SDK", "onInterstitialVideoSendCloseed");
        sendInterstitialCloseed(false);
    }

    /**
     * Success reports the ad as shown. Failure reports a failed request and removes this adapter
     * from AdapterRegistry under the toString() key that showInterstitialAd() registered it with.
     */
    @Override
    public void onInterstitialVideoSendResult(boolean isRequsetScuess) {

        ListenLog.e("AdsMOGO SDK", "onInterstitialVideoSendResult  "
                + isRequsetScuess);

        if (isRequsetScuess) {
            sendInterstitialShowSucceed();
        } else {
            sendInterstitialRequestResult(false);
            AdapterRegistry.getAdapters();
            String ItlGroupCount = this.toString();
            try {
                AdapterRegistry.getAdapters().remove(ItlGroupCount);
            } catch (Exception e) {
            }

        }

    }

    @Override
    public void openMogoBrowser() {
        if (webView != null && webView instanceof ListenBridgeWebView) {
            ((ListenBridgeWebView) webView).jsBridge.onBrowserOpen();
        }
    }

    /**
     * Called when the timer started in handle() expires; it ends the request as failed.
     */
    @Override
    public void requestTimeOut() {
        ListenLog.e("AdsMOGO SDK", "html img load time out");
        sendInterstitialRequestResult(false);
    }

    @Override
    public void sendAdapterCancel() {
        if (webView != null && webView instanceof ListenBridgeWebView) {
            ((ListenBridgeWebView) webView).jsBridge.onAdapterCancel();
        }
    }

    /**
     * The base class records the wait state before the bridge is told.
     */
    @Override
    public void sendAdapterIswait(boolean isWait) {
        super.sendAdapterIswait(isWait);
        if (webView != null && webView instanceof ListenBridgeWebView) {
            ((ListenBridgeWebView) webView).jsBridge.onAdapterWait(isWait);
        }
    }

    /**
     * Records the result, stops the timer and tells the bridge on success. With a core listener it
     * adds "cid_type" to the nid/type map, reports success only for ad types 128 and 8, then
     * starting the stale timer, or failure, and then drops the listener so only the first result
     * reaches it. Without a listener, a failure for ad type 8 sends a close instead.
     */
    @Override
    public void sendInterstitialRequestResult(final boolean isSucess) {
        setRequestSucceed(isSucess);
        shoutdownTimer();
        if (isSucess) {
            if (webView != null && webView instanceof ListenBridgeWebView) {
                ((ListenBridgeWebView) webView).jsBridge.onAdLoaded(
                        webView, "", getRation().type + "");
            }
        }
        if (adsMogoCoreListener != null) {
            if (RIBInterstitialCount != null) {
                String cid = "";
                if ((customAd != null)
                        && (!TextUtils.isEmpty(customAd.cid))) {
                    cid = customAd.cid;
                }

                RIBInterstitialCount.getNidAndType().put(cid + "_"
                        + getRation().type, cid + "_" + getRation().type);
            }
            if (!isSucess) {
                adsMogoCoreListener.requestAdFail(null);
            } else {
                if (this.configCenter.getAdType() == 128
                        || this.configCenter.getAdType() == 8) {
                    adsMogoCoreListener.requestAdSuccess(null,
                            getRation().type);
                    this.startStaleDatedTimer();
                }
            }

            adsMogoCoreListener = null;
        } else {
            if (!isSucess) {
                if (this.configCenter.getAdType() == 8) {
                    sendInterstitialCloseed(false);
                }

            }
        }
    }

    /**
     * After the base class, the bridge is told the ad is shown and a rich-media view switches to
     * full screen; an exception from onShowFull is ignored.
     */
    @Override
    public void sendInterstitialShowSucceed() {
        super.sendInterstitialShowSucceed();
        if (webView != null) {
            if (webView instanceof ListenBridgeWebView) {
                ((ListenBridgeWebView) webView).jsBridge.onAdShown();
            }
            try {
                if (webView instanceof ListenRMWebView) {
                    ((ListenRMWebView) webView).onShowFull();
                }
            } catch (Exception e) {
            }
        }

    }

    /**
     * Does nothing once the activity is gone or finishing. Dialog ads go to adDialog. Resource
     * type 8 registers the adapter and opens ListenWebView with the video URL, closable flag and
     * extras; if that throws, it unregisters and fails. Any other ad needs a WebView and shows
     * either in a ShowFullScreenDialog or, for rich media, in an overlay.
     */
    @Override
    public void showInterstitialAd() {
        Activity activity = null;
        try {
            activity = this.adsMogoConfigInterfaceReference.get()
                    .getActivityReference().get();
        } catch (Exception e) {
        }
        if (activity == null || activity.isFinishing()) {
            return;
        }
        super.showInterstitialAd();
        if (this.customAd.isDialog) {
            adDialog.showDialog(activity, this.customAd.title,
                    this.customAd.logo_h, this.customAd.logo_l,
                    this.customAd.desc, this.customAd.confirm,
                    this.customAd.cancel);
        } else {
            if (this.customAd.ad_res_type == 8) {
                if (!activity.isFinishing()) {
                    AdapterRegistry.getAdapters();
                    String ItlGroupCount = this.toString();
                    try {
                        S2sAdEntity s2sAdEntity = new S2sAdEntity();
                        s2sAdEntity
                                .setVideoUrl(customAd.ad_res_url);
                        s2sAdEntity.setVideoClosable(customAd.ad_res_closable);
                        s2sAdEntity
                                .setVideoExt(customAd.ad_res_ext);
                        AdapterRegistry.getAdapters().put(ItlGroupCount, this);
                        Intent intent = new Intent();
                        intent.setClass(activity, ListenWebView.class);
                        Bundle extras = new Bundle();
                        extras.putSerializable("s2s", s2sAdEntity);
                        extras.putBoolean("isItl", true);
                        extras.putString("adsMogoInterstitialSendCount", ItlGroupCount);
                        intent.putExtras(extras);
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        AdapterRegistry.getAdapters().remove(ItlGroupCount);
                        Log.e("AdsMOGO SDK",
                                "You havn't register ListenWebView at AndroidManifest");
                        sendInterstitialRequestResult(false);
                        return;
                    }
                }
            } else {
                boolean isFullScreen = true;
                if (webView != null && customAd != null) {
                    if (!this.isRichMedia) {
                        int[] size = ListenScreenCalc.getWidthAndHeight(activity);
                        if (size != null && size.length >= 2) {
                            int width = size[0];
                            int height = size[1];
                            // An ad_size of "6" selects the smaller windowed dialog; every other
                            // size is full screen.
                            if (customAd.ad_size.equals("6")) {
                                isFullScreen = false;
                            }
                            fullScreenDialog = new ShowFullScreenDialog(
                                    activity, isFullScreen, closeDelay,
                                    interval,
                                    this.configCenter
                                            .isShowMask());
                            fullScreenDialog
                                    .setListenAdapter(this);
                            if (isFullScreen) {
                                // Scales a 640x1136 design so that it covers the screen, using the
                                // larger of the two ratios, and centers the overflow by half. For
                                // example, a portrait 640x1000 screen gives scale 1.0, a 640x1136
                                // page and offsets (0, 68). Type 6 pages instead get the plain
                                // screen size with no offset.
                                float scaleW = width / 640.0f;
                                float scaleH = height / 1136.0f;
                                double scale = scaleW >= scaleH ? scaleW
                                        : scaleH;
                                int scaleWidth = (int) (640.0 * scale);
                                int scaleHeight = (int) (1136.0 * scale);
                                int offSetx = 0;
                                int offSety = 0;
                                int offx = scaleWidth - width;
                                int offY = scaleHeight - height;

                                // In the horizontal branch the width and height arguments and the
                                // axes of the offsets are swapped relative to the portrait branch
                                // below.
                                if (isHorizontal) {
                                    if (offx > offY) {
                                        offSety = offx / 2;
                                    } else if (offY > offx) {
                                        offSetx = offY / 2;
                                    }

                                    if (this.customAd.type == 6) {
                                        fullScreenDialog
                                                .showFullAdDialog(
                                                        webView, true,
                                                        height, width,
                                                        0, 0);
                                        if (this.closeDelay != 0) {
                                            fullScreenDialog.startThread();
                                        }

                                    } else {
                                        fullScreenDialog
                                                .showFullAdDialog(
                                                        webView,
                                                        true,
                                                        scaleHeight,
                                                        scaleWidth,
                                                        offSetx,
                                                        offSety);
                                        if (this.closeDelay != 0) {
                                            fullScreenDialog.startThread();
                                        }

                                    }
                                } else {
                                    if (offx > offY) {
                                        offSetx = offx / 2;
                                    } else if (offY > offx) {
                                        offSety = offY / 2;
                                    }

                                    if (this.customAd.type == 6) {
                                        fullScreenDialog
                                                .showFullAdDialog(
                                                        webView, true,
                                                        width, height,
                                                        0, 0);
                                        if (this.closeDelay != 0) {
                                            fullScreenDialog.startThread();
                                        }

                                    } else {
                                        fullScreenDialog
                                                .showFullAdDialog(
                                                        webView,
                                                        true,
                                                        scaleWidth,
                                                        scaleHeight,
                                                        offSetx,
                                                        offSety);
                                        if (this.closeDelay != 0) {
                                            fullScreenDialog.startThread();
                                        }

                                    }
                                }
                            } else {
                                // The windowed dialog takes the smaller ratio against a reference
                                // box, scaled by 0.9 twice. For example, a 960x1400 portrait
                                // screen gives scale 1.8 and a box of roughly 777x1134 pixels,
                                // about 81% of the screen each way.
                                if (isHorizontal) {
                                    float scaleW = width / 400.0f * 0.9f;
                                    float scaleH = height / 780.0f * 0.9f;
                                    double scale = scaleW <= scaleH ? scaleW
                                            : scaleH;
                                    int scaleWidth = (int) (700.0 * scale * 0.9f);
                                    int scaleHeight = (int) (480.0 * scale * 0.9f);
                                    fullScreenDialog.showFullAdDialog(
                                            webView, true, scaleWidth,
                                            scaleHeight);
                                    if (this.closeDelay != 0) {
                                        fullScreenDialog.startThread();
                                    }

                                } else {

                                    float scaleW = width / 480.0f * 0.9f;
                                    float scaleH = height / 700.0f * 0.9f;
                                    double scale = scaleW <= scaleH ? scaleW
                                            : scaleH;
                                    int scaleWidth = (int) (480.0 * scale * 0.9f);
                                    int scaleHeight = (int) (700.0 * scale * 0.9f);
                                    fullScreenDialog.showFullAdDialog(
                                            webView, true, scaleWidth,
                                            scaleHeight);
                                    if (this.closeDelay != 0) {
                                        fullScreenDialog.startThread();
                                    }

                                }
                            }
                            // Reached on both the full-screen and windowed paths; a screen size
                            // that cannot be read fails the request instead.
                            sendInterstitialShowSucceed();

                        } else {
                            sendInterstitialRequestResult(false);
                        }
                    } else {
                        // The overlay shows its own close button unless the rich-media view
                        // reports a custom close; if the cast or the call throws, the button
                        // stays.
                        boolean c = true;
                        try {
                            if (((ListenRMWebView) webView).getUseCustomClose()) {
                                c = false;
                            }
                        } catch (Exception e) {
                        }
                        
                        // A nonzero ad-level ach replaces the extra's value, multiplied by 1000.
                        if (customAd.ach != 0) {
                            this.closeDelay = customAd.ach * 1000;
                        }
                        this.overlayController = new ListenAdHelper(activity);
                        this.overlayController.setAdapter(this);
                        this.overlayController.showView(webView, c);
                        this.overlayController.show();
                        this.sendInterstitialShowSucceed();
                    }

                }
            }
        }

    }

    /**
     * Only the first call after playVideo() does anything: it starts the progress thread and
     * playback, reports the ad as shown and reveals the hint; later calls are ignored while
     * videoStarted stays true.
     */
    @Override
    public void startVideo() {
        super.startVideo();
        if (videoView != null && videoHint != null) {

            if (!videoStarted) {
                videoStarted = true;
                new VideoProgressThread(this).start();

                videoView.start();
                sendInterstitialShowSucceed();
                videoHint.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Bridge object exposed to the image page as javaScriptInterface; it holds the adapter
     * strongly.
     */
    public static final class MyJavaScriptInterface {

        final PublicCustomInterstitialAdapter adapter;

        public MyJavaScriptInterface(PublicCustomInterstitialAdapter adapter) {
            this.adapter = adapter;
        }

        @JavascriptInterface
        public final void adsmogoImageOnError() {
            // 图片加载error调用
            ListenLog.e("AdsMOGO SDK", "image err");
            adapter.sendInterstitialRequestResult(false);
        }

        /**
         * On image load, DelayedShowRunnable is posted to the config handler; without a handler,
         * nothing happens until the timer expires.
         */
        @JavascriptInterface
        public final void adsmogoImageOnload() {
            // 图片加载完成调用
            Handler innerHandler = adapter.adsConfig.getHandler();
            if (innerHandler != null) {
                innerHandler.post(new DelayedShowRunnable(this.adapter));
            }
        }

    }
}
