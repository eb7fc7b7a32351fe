/*
 * Fetches one ad creative from a remote ad server for a banner, custom-size or splash slot,
 * renders it in a WebView and reports the outcome to the host SDK. handle() checks that the
 * config, activity, scheduler and config center are alive, derives pixel sizes and URL sizes from
 * the screen density, starts a timer and starts a FetchPublicCustomRunnable thread.
 * requestCustomAd builds the request URL for the ration type and parses the server reply.
 * showHtmlPublicAd turns customAd into HTML and posts it to the host handler in a LoadUrlRunnable,
 * or, for splash ads, stores its fields in SharedPreferences. notifyAdResult hands success or
 * failure to the core listener, and handleAdClick opens the link by its linkType and sends click
 * counts. The fields customAd, webView, adWidth, adHeight, activity and configCenter are shared by
 * the fetch thread, the UI handler and the WebView callbacks.
 */
package com.brinotia.listen.adp.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.brinotia.listen.adapter2.ActivityLauncher;
import com.brinotia.listen.ads.ListenWebView;
import com.brinotia.listen.ads.ListenBridgeWebView;
import com.brinotia.listen.ads.ShowInfoDialog;
import com.brinotia.listen.ads.SplashAd;
import com.brinotia.listen.controller.AdClickRegistry;
import com.brinotia.listen.controller.ClickRegistry;
import com.brinotia.listen.controller.ListenCore;
import com.brinotia.listen.controller.adsmogoconfigsource.ListenConfigCenter;
import com.brinotia.listen.controller.service.CountService;
import com.brinotia.listen.encryption.EtmobBase64;
import com.brinotia.listen.itl.ListenConfigInterface;
import com.brinotia.listen.itl.ListenInterstitialCore;
import com.brinotia.listen.model.obj.Extra;
import com.brinotia.listen.model.obj.AdCustom;
import com.brinotia.listen.model.obj.Ration;
import com.brinotia.listen.mriad.view.ListenRMWebView;
import com.brinotia.listen.splash.ListenSplashCore;
import com.brinotia.listen.util.GetUserInfo;
import com.brinotia.listen.util.L;
import com.brinotia.listen.util.ListenRequestDomain;
import com.brinotia.listen.util.ListenScreenCalc;
import com.brinotia.listen.util.ListenType;
import com.brinotia.listen.util.ListenUtil;
import com.brinotia.listen.util.ListenUtilTool;
import com.brinotia.listen.util.OfflineImageCache;
import com.brinotia.listen.util.RepeatCheck;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.apache.http.HttpEntity;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;

/**
 * Each adapter instance serves one ad request: handle starts it, notifyAdResult reports it and
 * then clears the core listener, and finish or clearCache release the listeners and views
 * afterwards.
 */
public class PublicCustomAdapter extends PublicCustomSuperAdapter { 
    /**
     * WebView that shows the rendered creative; loadAdHtml builds it as a ListenRMWebView for
     * MRAID HTML or as a ListenBridgeWebView otherwise, and the browser callbacks below check
     * instanceof before they touch jsBridge.
     */
    public WebView webView;
    /**
     * Ad parsed from the server reply; showHtmlPublicAd, loadAdHtml, startCountService and
     * handleAdClick read its fields, several without a null check, so it must be set before any of
     * them runs.
     */
    public AdCustom customAd;
    /**
     * Wrapper built by notifyAdResult only for isCc banners; it holds the content view and later
     * the button overlay, and toggleClickButton does nothing while it is still null.
     */
    RelativeLayout containerLayout;
    /**
     * Layer the size of the ad that holds the second-click button; toggleClickButton builds it on
     * first use and clearCache hides it and sets it back to null.
     */
    RelativeLayout overlayLayout;
    /**
     * Shows the button GIF as an inline data URI and hands its touches to
     * CloseButtonClickListener.
     */
    WebView overlayWebView;
    /**
     * Ad width and height in device pixels: handle sets them from the config or from the 320x50
     * default, and showHtmlPublicAd replaces them when the reply carries non-zero pw and ph.
     */
    double adWidth;
    double adHeight;
    /**
     * Screen density factor from ListenScreenCalc, used to convert design sizes into pixels and to
     * scale pageMode and pageIndex.
     */
    double density;
    /**
     * Strong reference taken from the config's weak activity reference in handle; every Intent,
     * dialog, SharedPreferences and view call goes through it.
     */
    Activity activity;
    /**
     * "2" when ListenScreenCalc reports a horizontal screen, "1" otherwise; requestCustomAd sets
     * it on each request, it is sent in the splash URLs and showHtmlPublicAd stores it with the
     * splash data.
     */
    String orientation;
    /**
     * Only passes the config interface and ration to the superclass; no request starts until
     * handle is called.
     */
    public PublicCustomAdapter(ListenConfigInterface configInterface,
            Ration ration) {
        super(configInterface, ration);
        L.v("AdsMOGO SDK", "start public custom Api Adapter ");
    }
   
    /**
     * Path template with nine %s slots; getRandomClickUrl puts a random domain in front of it and
     * leaves the slots unfilled for its caller.
     */
    String clickUrlFormat = "/pclk/%s/%s/%s/%s?cp=%s&imei=%s&anid=%s&mac=%s&uuid=%s";
  
    /**
     * Slide animations for the button overlay, each built once on first use and reused on every
     * later toggle.
     */
    TranslateAnimation showAnimation;
    TranslateAnimation hideAnimation;
    /**
     * Splash view holder, built in handle for ad type 32 before the fetch thread starts.
     */
    SplashAd splashAd; 
    /**
     * Entry point for a request. It returns without reporting any result when the config, activity
     * reference, activity, scheduler or config center is missing or the activity is finishing, so
     * in those cases the core listener hears nothing.
     */
    @Override
    public void handle() {
        // Set to 1 only when starting the fetch thread throws, so that failure can be reported
        // after the try block.
        int requestFlag = 0;
        // The weak reference is read again on each request because the config object may have been
        // collected since the adapter was built.
        configInterface = adsMogoConfigInterfaceReference.get();
        if(configInterface == null){
            return;
        }
                    
        WeakReference<Activity> activityReference = configInterface
                .getActivityReference();
        if(activityReference == null){
            return;
        }
        activity = activityReference.get();
        if (activity==null||(activity != null && activity.isFinishing())) {
            return;
            
        }
        if (configInterface.getScheduler() == null) {
            return;
        }
       
        configCenter = configInterface.getListenConfigCenter();
        
        if(configCenter == null){
            return ;
        }
 
        // The timer runs 8 seconds longer than TIMEOUT_TIME, which requestCustomAd uses for the
        // HTTP connection timeout and again for the read timeout.
        startTimer(TIMEOUT_TIME + 8 * 1000);
        density = ListenScreenCalc.getDensity(activity);
        // Type 16 always uses the configured size; a type 2 banner uses it only when both
        // configured sides are positive; any other case falls back to 320x50, each converted by
        // density.
        if (configCenter.getAdType() == 16) {
            adWidth = ListenScreenCalc.convertToScreenPixels(configCenter.getWidth(),
                    density);
            adHeight = ListenScreenCalc.convertToScreenPixels(configCenter
                    .getHeight(), density);
        } else if (configCenter.getAdType() == 2 && configCenter.getListenType() == ListenType.Banner
                && configCenter.getWidth() > 0 && configCenter.getHeight() > 0) {
            adWidth = ListenScreenCalc.convertToScreenPixels(configCenter.getWidth(),
                    density);
            adHeight = ListenScreenCalc.convertToScreenPixels(configCenter
                    .getHeight(), density);
        } else {
            adWidth = ListenScreenCalc.convertToScreenPixels(320,density);
            adHeight = ListenScreenCalc.convertToScreenPixels(50, density);
        }
      
       
        // pageMode and pageIndex are the width and height sent in the request URL. For ad size 3
        // they follow the screen: the first entry of getWidthAndHeight divided by density, and
        // 15.6% of that entry divided by density. E.g. 1080 at density 3.0 gives pageMode 360, and
        // pageIndex (int)(1080*0.156) = 168, then 168/3 = 56.
        if(configCenter.getAdSize()==3){
            int[] sizes = ListenScreenCalc.getWidthAndHeight(activity);
            // An array with fewer than two entries falls back to 320x50.
            if(sizes.length>1){
                pageMode = (int)(sizes[0]/density);
                pageIndex = (int)(sizes[0]*0.156);
                pageIndex = (int) (pageIndex/density);
            }else{
                pageMode =320;
                pageIndex =50;
            }
        }else if(configCenter.getAdType() == 2){
            if(configCenter.getListenType() == ListenType.Banner&&configCenter.getWidth()>0&&configCenter.getHeight()>0){
                pageMode = configCenter.getWidth();
                pageIndex = configCenter.getHeight();
            }else{
                pageMode =320;
                pageIndex =50 ;
            }
        }else{
            pageMode =320;
            pageIndex =50 ;
        }
      
       
       
        // Splash ads stop the timer at once and show the splash view on the host handler while the
        // fetch below still runs; a missing handler, splash core or ration ends the request before
        // any fetch starts.
        if(configCenter.getAdType() == 32){
            shoutdownTimer();
            Handler handler = configInterface.getHandler();
            if (handler == null) {
                return;
            }
            ListenSplashCore splashCore = adsmogosplashCoreReference.get();
            if (splashCore == null) {
                return;
            }
            if (this.getRation() == null) {
                return;
            }
            // The app id plus "MOGO" string is the same prefix that showHtmlPublicAd and
            // downloadSplashImage use for the SharedPreferences name of this ration.
            splashAd = new SplashAd(
                    configCenter.getView(),
                    configCenter.getCustomView(),
                    configCenter.getAppid() + "MOGO",
                    this.getRation().type,
                    activity,
                    adsMogoCoreListener,
                    splashCore,
                    RIBAdcount, configInterface);
            handler.post(new ShowSplashRunnable(this));
        }
        
        // Network work runs on a new thread; only a failure to start that thread is reported here,
        // and any later outcome arrives through notifyAdResult.
        try {
            Thread thread = new Thread(new FetchPublicCustomRunnable(this, (byte) 0));
            thread.start();
           
        } catch (Exception e) {
            e.printStackTrace();
            requestFlag =1;
        }
        if(requestFlag == 1){
            notifyAdResult(false,null);
        }
    }

    /**
     * Makes toggleClickButton start ClickReportThread at most once per adapter.
     */
    boolean jsCountSent = false;
    /**
     * Both fields are refreshed from the weak config reference in handle, and most methods assume
     * they are non-null after that.
     */
    ListenConfigInterface configInterface;
    ListenConfigCenter configCenter;

    // Returns the offline cached image path for premium ads, or the online image link otherwise.
    private String getImageSrc(int adType) {
        String imageLink = customAd.imageLink;
        String src;
        try {
            // Only ration type 48 uses the offline cache; every other type, and any exception on
            // the way, yields customAd.imageLink unchanged.
            if (getRation() == null || getRation().type != 48) {
                return imageLink;
            }
            L.i("AdsMOGO SDK", "PREMIUMAD get img cache");
            // A non-null result is a cached copy keyed by ad type, app id, image link and creative
            // id; it is returned after the try block.
            src = OfflineImageCache.getImageContent(adType, configCenter.getAppid(), imageLink, customAd.cid);
            if (src == null) {
                // On a cache miss with addownload set to 1, a download is started for later
                // requests while this request still uses the online link; without that flag the
                // online link is returned as well.
                if (configCenter.adsMogoConfigDataList.getCurConfigData().getExtra() != null
                        && configCenter.adsMogoConfigDataList.getCurConfigData().getExtra().addownload == 1) {
                    L.v("AdsMOGO SDK", "PREMIUMAD imgsrc is On-line");
                    OfflineImageCache.downloadImageIfAbsent(activity, adType, configCenter.getAppid(), imageLink, customAd.cid);
                    return imageLink;
                }
                L.v("AdsMOGO SDK", "PREMIUMAD imgsrc is On-line");
                return imageLink;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return imageLink;
        }
        L.v("AdsMOGO SDK", "PREMIUMAD imgsrc is offlineCache");
        return src;
    }

    /**
     * Static entry so that helper classes in the package can reach the private startCountService.
     */
    static void startCountServiceFor(PublicCustomAdapter adapter, int type) {
        adapter.startCountService(type);
    }

    // Shows or hides the second-click button layer over the ad.
    static void toggleClickButton(PublicCustomAdapter adapter, int x, int y) {
        // Nothing happens until notifyAdResult has built containerLayout, which it does only for
        // isCc banners.
        if (adapter.containerLayout != null) {
            // The overlay and its button view are built once; later calls skip this block and only
            // toggle them.
            if (adapter.overlayLayout == null || adapter.containerLayout == null) {
                adapter.overlayLayout = null;
                adapter.overlayLayout = new RelativeLayout(adapter.activity);
                adapter.overlayLayout.setBackgroundColor(Color.parseColor(""));
                adapter.overlayLayout.setVisibility(View.GONE);
                adapter.overlayWebView = null;
                adapter.overlayWebView = new WebView(adapter.activity);
                adapter.overlayWebView.setBackgroundColor(2);
                InputStream resourceAsStream;
                // Button art depends on two choices: linkType 2 picks the download GIF and any
                // other linkType the open-webview GIF, and png size 3 picks the 640 variant while
                // any other size picks 320. Each file is looked up on the classpath first and in
                // the app assets when that lookup returns null.
                if (adapter.customAd != null && adapter.customAd.linkType == 2) {
                    if (adapter.configCenter.getPngSize() == 3) {
                        resourceAsStream = adapter.getClass()
                                .getResourceAsStream("/com/brinotia/listen/assets/tow_click_download_btn_640.gif");
                        if (resourceAsStream == null) {
                            resourceAsStream = ListenUtilTool.openAssetStream(adapter.activity, "tow_click_download_btn_640.gif");
                        }
                    } else {
                        resourceAsStream = adapter.getClass()
                                .getResourceAsStream("/com/brinotia/listen/assets/tow_click_download_btn_320.gif");
                        if (resourceAsStream == null) {
                            resourceAsStream = ListenUtilTool.openAssetStream(adapter.activity, "tow_click_download_btn_320.gif");
                        }
                    }
                } else if (adapter.configCenter.getPngSize() == 3) {
                    resourceAsStream = adapter.getClass()
                            .getResourceAsStream("/com/brinotia/listen/assets/tow_click_open_webview_btn_640.gif");
                    if (resourceAsStream == null) {
                        resourceAsStream = ListenUtilTool.openAssetStream(adapter.activity, "tow_click_open_webview_btn_640.gif");
                    }
                } else {
                    resourceAsStream = adapter.getClass()
                            .getResourceAsStream("/com/brinotia/listen/assets/tow_click_open_webview_btn_320.gif");
                    if (resourceAsStream == null) {
                        resourceAsStream = ListenUtilTool.openAssetStream(adapter.activity, "tow_click_open_webview_btn_320.gif");
                    }
                }
                byte[] imageBytes;
                try {
                    // Copies the stream into memory one byte at a time; any read error leaves
                    // imageBytes null.
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    while (true) {
                        int read = resourceAsStream.read();
                        if (read == -1) {
                            break;
                        }
                        stream.write(read);
                    }
                    stream.flush();
                    resourceAsStream.close();
                    imageBytes = stream.toByteArray();
                } catch (Exception e) {
                    e.printStackTrace();
                    imageBytes = null;
                }
                // The GIF is inlined as a base64 data URI at 100x38, the same proportions as the
                // button view laid out below.
                String html = "<meta http-equiv='Content-Type' content='text/html; charset=UTF-8' /><style type='text/css'>*{padding:0px;margin:0px;} </style><img width='100' height='38' src=\"data:image/jpeg;base64,"
                        + EtmobBase64.encodeToString(imageBytes, 0) + "";
                adapter.overlayWebView.loadDataWithBaseURL(null, html, "text/html", null, null);
                adapter.overlayWebView.setFocusable(true);
                // Touches on the button go to CloseButtonClickListener together with the touch
                // point that opened the overlay.
                adapter.overlayWebView.setOnTouchListener(new CloseButtonClickListener(adapter, x, y));
                // The overlay covers the ad's full pixel size, centred in the container.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) adapter.adWidth, (int) adapter.adHeight);
                params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                adapter.containerLayout.addView(adapter.overlayLayout, params);
                // The button view is 100x38 converted by density, vertically centred at the right
                // edge with a 10 pixel right margin.
                int buttonWidth = ListenScreenCalc.convertToScreenPixels(100, adapter.density);
                int buttonHeight = ListenScreenCalc.convertToScreenPixels(38, adapter.density);
                RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(buttonWidth,
                        buttonHeight);
                buttonParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                buttonParams.setMargins(0, 0, 10, 0);
                adapter.overlayLayout.addView(adapter.overlayWebView, buttonParams);
            }
            // A visible overlay slides out to the right by the container width plus 30 scaled by
            // density, over 200 ms with ease-in-out; CloseAnimationListener receives the animation
            // events.
            if (adapter.overlayLayout.getVisibility() == View.VISIBLE) {
                if (adapter.hideAnimation == null) {
                    adapter.hideAnimation = new TranslateAnimation(0.0F,
                            ListenScreenCalc.convertToScreenPixels(30, adapter.density) + adapter.containerLayout.getWidth(), 0.0F, 0.0F);
                    adapter.hideAnimation.setDuration(200L);
                    adapter.hideAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
                    adapter.hideAnimation.setAnimationListener(new CloseAnimationListener(adapter, x, y));
                }
                adapter.overlayWebView.startAnimation(adapter.hideAnimation);
            } else {
                // A hidden overlay first reports the touch through the JS bridge and hides the
                // host close button, then becomes visible and slides in from that same offset back
                // to its place.
                if (adapter.webView != null) {
                    ((ListenBridgeWebView) adapter.webView).jsBridge.reportTouch(x + "" + y, "", "" + adapter.getRation().type, "");
                }
                adapter.configInterface.setCloseButtonVisibility(View.GONE);
                adapter.overlayLayout.setVisibility(View.VISIBLE);
                if (adapter.showAnimation == null) {
                    adapter.showAnimation = new TranslateAnimation(ListenScreenCalc.convertToScreenPixels(30, adapter.density)
                            + adapter.containerLayout.getWidth(), 0.0F, 0.0F, 0.0F);
                    adapter.showAnimation.setDuration(200L);
                    adapter.showAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
                }
                adapter.overlayWebView.startAnimation(adapter.showAnimation);
            }
            // ClickReportThread runs only when JS counting is off and only once; the flag is set
            // even when starting the thread throws, so no retry follows.
            if (!adapter.jsCountSent && !adapter.configCenter.getIsJsCount()) {
                try {
                    new ClickReportThread(adapter, x, y).start();
                } catch (Exception e) {}
                adapter.jsCountSent = true;
            }
        }
    }

    /**
     * Always returns true and changes no state; the JavaScript callbacks call it before they
     * report.
     */
    static boolean markImageLoaded(PublicCustomAdapter adapter, boolean loaded) {
        return true;
    }

    // Builds a request url on a randomly chosen third-level domain.
    private static String getRandomDomainUrl(String path) {
        // The index lies in 0..size-1 because nextDouble is below 1; e.g. three domains and a draw
        // of 0.7 give (int)2.1 = 2. Each call draws again.
        int index = (int) (new Random().nextDouble() * ListenRequestDomain.getThirdDomains().size());
        return "" + ListenRequestDomain.getSecondDomain()
                + (String) ListenRequestDomain.getThirdDomains().get(index) + path;
    }

    // Builds the html for the fetched ad, or stores the splash ad data.
    static void showHtmlPublicAd(PublicCustomAdapter adapter) {
        // Without a config center nothing is rendered and nothing is reported.
        if (adapter.configCenter != null) {
            // width and height are the CSS sizes for type 2 images: 320x50 unless the reply's pw
            // and ph are both non-zero, which also resets adWidth and adHeight, or a banner config
            // with positive sides supplies them.
            int width = 320;
            int height = 50;
            if (adapter.customAd.pw != 0 && adapter.customAd.ph != 0) {
                width = adapter.customAd.pw;
                height = adapter.customAd.ph;
                adapter.adWidth = ListenScreenCalc.convertToScreenPixels(adapter.customAd.pw, adapter.density);
                adapter.adHeight = ListenScreenCalc.convertToScreenPixels(adapter.customAd.ph, adapter.density);
            } else if (adapter.configCenter.getListenType() == ListenType.Banner && adapter.configCenter.getWidth() > 0
                    && adapter.configCenter.getHeight() > 0) {
                width = adapter.configCenter.getWidth();
                height = adapter.configCenter.getHeight();
            }
            L.d("AdsMOGO SDK", "getHtmlPublicAD pw  " + width);
            L.d("AdsMOGO SDK", "getHtmlPublicAD ph  " + height);
            L.d("AdsMOGO SDK", "getHtmlPublicAD px320  " + adapter.adWidth);
            L.d("AdsMOGO SDK", "getHtmlPublicAD px50  " + adapter.adHeight);
            // Type 16 (custom size) sizes its HTML from the config width and height, not from
            // width and height above.
            if (adapter.configCenter.getAdType() == 16) {
                String html;
                // customAd.type picks the creative: 1 image, 2 icon with text, 6 raw HTML, 7 GIF;
                // any other value, or a missing required field, reports failure and returns
                // without loading anything.
                switch (adapter.customAd.type) {
                    case 1:
                        {
                            L.d("AdsMOGO SDK", "Serving custom type: image");
                            if (TextUtils.isEmpty(adapter.customAd.imageLink)) {
                                L.e("AdsMOGO SDK", "image  imageLink is null");
                                adapter.notifyAdResult(false, null);
                                return;
                            }
                            String imageSrc = adapter.getImageSrc(adapter.configCenter.getAdType());
                            // The img onload and onerror handlers call
                            // PublicCustomJavaScriptInterface, so the image's own load or error
                            // outcome decides the result; the anchor gives the image a link target
                            // inside the page.
                            html = "<meta http-equiv='Content-Type' content='text/html; charset=UTF-8' /><style type='text/css'>*{padding:0px;margin:0px;} a:link{text-decoration:none;}</style>"
                                    + String.format("<a href='http://www.abcdefg.com'><img onerror=\"window.javaScriptInterface.adsmogoImageOnError();\" onload=\"window.javaScriptInterface.adsmogoImageOnload();\" width='%s' height='%s' src='%s'></img></a>",
                                    Integer.valueOf(adapter.configCenter.getWidth()), Integer.valueOf(adapter.configCenter.getHeight()), imageSrc);
                            break;
                        }
                    case 2:
                        {
                            L.d("AdsMOGO SDK", "Serving custom type: icon");
                            if (TextUtils.isEmpty(adapter.customAd.imageLink)) {
                                L.e("AdsMOGO SDK", "icon imageLink is null");
                                adapter.notifyAdResult(false, null);
                                return;
                            }
                            if (TextUtils.isEmpty(adapter.customAd.adText)) {
                                L.e("AdsMOGO SDK", "icon adText is null");
                                adapter.notifyAdResult(false, null);
                                return;
                            }
                            // Colours come from the extra block of the current config data; an
                            // exception while reading it, or a null block, fails the ad.
                            Extra extra;
                            try {
                                extra = adapter.configCenter.adsMogoConfigDataList.getCurConfigData().getExtra();
                            } catch (Exception e) {
                                L.e("AdsMOGO SDK", "icon extra is null:" + e);
                                adapter.notifyAdResult(false, null);
                                return;
                            }
                            if (extra == null) {
                                L.e("AdsMOGO SDK", "icon extra is null");
                                adapter.notifyAdResult(false, null);
                                return;
                            }
                            String bgColor = extra.bgColor;
                            String textColor = extra.textColor;
                            // Both colours must be present, and each gets a "#" prefix, e.g.
                            // FFFFFF is written as #FFFFFF. The icon uses customAd.imageLink
                            // directly, not the offline cache from getImageSrc.
                            if (!TextUtils.isEmpty(textColor) && !TextUtils.isEmpty(bgColor)) {
                                html = "<meta http-equiv='Content-Type' content='text/html; charset=UTF-8' /><style type='text/css'>*{padding:0px;margin:0px;} a:link{text-decoration:none;}</style>"
                                        + String.format("<a href='http://www.abcdefg.com'><div style='width:%spx;height:%spx;background-color:%s'><img onerror=\"window.javaScriptInterface.adsmogoImageOnError();\" onload=\"window.javaScriptInterface.adsmogoImageOnload();\" style='width:44px;height:44px;float:left;padding-bottom:3; padding-left:3; padding-right:6; padding-top:3;' src='%s'></img> <table width=\"267\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" ><tr height=\"50\"><td height=\"50\"align=\"left\" style=\"color:%s\">%s</td></tr></table></div></a>",
                                        Integer.valueOf(adapter.configCenter.getWidth()), Integer.valueOf(adapter.configCenter.getHeight()),
                                        "#" + bgColor, adapter.customAd.imageLink, "#" + textColor, adapter.customAd.adText);
                                break;
                            }
                            L.e("AdsMOGO SDK", "icon fgColor or bgColor is null");
                            adapter.notifyAdResult(false, null);
                            return;
                        }
                    case 6:
                        L.d("AdsMOGO SDK", "Serving custom type: html");
                        if (TextUtils.isEmpty(adapter.customAd.adText)) {
                            L.e("AdsMOGO SDK", "html adText is null");
                            adapter.notifyAdResult(false, null);
                            return;
                        }
                        // HTML creatives are used verbatim here; loadAdHtml may still rewrite an
                        // MRAID script reference in them.
                        html = adapter.customAd.adText;
                        break;
                    case 7:
                        {
                            L.d("AdsMOGO SDK", "Serving custom type: gif");
                            if (TextUtils.isEmpty(adapter.customAd.imageLink)) {
                                L.e("AdsMOGO SDK", "gif imageLink is null");
                                adapter.notifyAdResult(false, null);
                                return;
                            }
                            String imageSrc = adapter.getImageSrc(adapter.configCenter.getAdType());
                            html = "<meta http-equiv='Content-Type' content='text/html; charset=UTF-8' /><style type='text/css'>*{padding:0px;margin:0px;} a:link{text-decoration:none;}</style>"
                                    + String.format("<a href='http://www.abcdefg.com'><img onerror=\"window.javaScriptInterface.adsmogoImageOnError();\" onload=\"window.javaScriptInterface.adsmogoImageOnload();\" width='%s' height='%s' src='%s'></img></a>",
                                    Integer.valueOf(adapter.configCenter.getWidth()), Integer.valueOf(adapter.configCenter.getHeight()), imageSrc);
                            break;
                        }
                    default:
                        L.e("AdsMOGO SDK", "Unknown custom type!");
                        adapter.notifyAdResult(false, null);
                        return;
                }
                // The page is loaded on the host handler's thread; with no handler nothing is
                // posted and no outcome is reported from here.
                if (TextUtils.isEmpty(html)) {
                    L.e("AdsMOGO SDK", "mogoHtml is null");
                    adapter.notifyAdResult(false, null);
                } else {
                    Handler handler = adapter.configInterface.getHandler();
                    if (handler != null) {
                        handler.post(new LoadUrlRunnable(adapter, html));
                    }
                }
            } else if (adapter.configCenter.getAdType() == 32) {
                SharedPreferences sharedPreferences = adapter.activity.getSharedPreferences(adapter.configCenter.getAppid() + "MOGO"
                        + adapter.getRation().type, 0);
                sharedPreferences.edit().putString("", adapter.customAd.adt).commit();
                sharedPreferences.edit().putString("", adapter.customAd.ade).commit();
                sharedPreferences.edit().putString("link", adapter.customAd.link).commit();
                sharedPreferences.edit().putInt("linkType", adapter.customAd.linkType).commit();
                sharedPreferences.edit().putString("", adapter.customAd.cid).commit();
                sharedPreferences.edit().putString("", adapter.getRation().nid).commit();
                sharedPreferences.edit().putInt("type", adapter.getRation().type).commit();
                sharedPreferences.edit().putString("appName", adapter.customAd.appName).commit();
                sharedPreferences.edit().putInt("", adapter.customAd.cW).commit();
                sharedPreferences.edit().putInt("", adapter.customAd.cH).commit();
                sharedPreferences.edit().putString("", adapter.orientation).commit();
                sharedPreferences.edit().putString("country", adapter.configCenter.getCountryCode()).commit();
                sharedPreferences.edit().putString("", adapter.customAd.impUrlStrings).commit();
                sharedPreferences.edit().putString("curl", adapter.customAd.clickUrlStrings).commit();
                new Thread(new PublicCustomImageTask(adapter)).start();
            } else if (adapter.configCenter.getAdType() == 2) {
                String html;
                switch (adapter.customAd.type) {
                    case 1:
                        {
                            L.d("AdsMOGO SDK", "Serving custom type: image");
                            if (TextUtils.isEmpty(adapter.customAd.imageLink)) {
                                L.e("AdsMOGO SDK", "image  imageLink is null");
                                adapter.notifyAdResult(false, null);
                                return;
                            }
                            String imageSrc = adapter.getImageSrc(adapter.configCenter.getAdType());
                            html = adapter.configCenter.getAdSize() == 3
                                    ? "<meta http-equiv='Content-Type' content='text/html; charset=UTF-8' /><style type='text/css'>*{padding:0px;margin:0px;} a:link{text-decoration:none;}</style>"
                                    + String.format("<img onerror=\"window.javaScriptInterface.adsmogoImageOnError();\" onload=\"window.javaScriptInterface.adsmogoImageOnload();\" width='%s' height='%s' src='%s'></img>",
                                    "100%", "100%", imageSrc)
                                    : "<meta http-equiv='Content-Type' content='text/html; charset=UTF-8' /><style type='text/css'>*{padding:0px;margin:0px;} a:link{text-decoration:none;}</style>"
                                    + String.format("<img onerror=\"window.javaScriptInterface.adsmogoImageOnError();\" onload=\"window.javaScriptInterface.adsmogoImageOnload();\" width='%s' height='%s' src='%s'></img>",
                                    Integer.valueOf(width), Integer.valueOf(height), imageSrc);
                            break;
                        }
                    case 2:
                        {
                            L.d("AdsMOGO SDK", "Serving custom type: icon");
                            if (TextUtils.isEmpty(adapter.customAd.imageLink)) {
                                L.e("AdsMOGO SDK", "icon imageLink is null");
                                adapter.notifyAdResult(false, null);
                                return;
                            }
                            if (TextUtils.isEmpty(adapter.customAd.adText)) {
                                L.e("AdsMOGO SDK", "icon adText is null");
                                adapter.notifyAdResult(false, null);
                                return;
                            }
                            Extra extra;
                            try {
                                extra = adapter.configCenter.adsMogoConfigDataList.getCurConfigData().getExtra();
                            } catch (Exception e) {
                                L.e("AdsMOGO SDK", "icon extra is null:" + e);
                                adapter.notifyAdResult(false, null);
                                return;
                            }
                            if (extra == null) {
                                L.e("AdsMOGO SDK", "icon extra is null");
                                adapter.notifyAdResult(false, null);
                                return;
                            }
                            String bgColor = extra.bgColor;
                            String textColor = extra.textColor;
                            if (!TextUtils.isEmpty(textColor) && !TextUtils.isEmpty(bgColor)) {
                                // The icon banner is fixed at 320x50 CSS pixels whatever width and
                                // height hold.
                                html = "<meta http-equiv='Content-Type' content='text/html; charset=UTF-8' /><style type='text/css'>*{padding:0px;margin:0px;} a:link{text-decoration:none;}</style>"
                                        + String.format("<div style='width:320px;height:50px;background-color:%s'><img onerror=\"window.javaScriptInterface.adsmogoImageOnError();\" onload=\"window.javaScriptInterface.adsmogoImageOnload();\" style='width:44px;height:44px;float:left;padding-bottom:3; padding-left:3; padding-right:6; padding-top:3;' src='%s'></img> <table width=\"267\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" ><tr height=\"50\"><td height=\"50\"align=\"left\" style=\"color:%s\">%s</td></tr></table></div>",
                                        "#" + bgColor, adapter.customAd.imageLink, "#" + textColor, adapter.customAd.adText);
                                break;
                            }
                            L.e("AdsMOGO SDK", "icon fgColor or bgColor is null");
                            adapter.notifyAdResult(false, null);
                            return;
                        }
                    case 6:
                        L.d("AdsMOGO SDK", "Serving custom type: html");
                        if (TextUtils.isEmpty(adapter.customAd.adText)) {
                            L.e("AdsMOGO SDK", "html adText is null");
                            adapter.notifyAdResult(false, null);
                            return;
                        }
                        html = adapter.customAd.adText;
                        break;
                    case 7:
                        {
                            L.d("AdsMOGO SDK", "Serving custom type: gif");
                            if (TextUtils.isEmpty(adapter.customAd.imageLink)) {
                                L.e("AdsMOGO SDK", "gif imageLink is null");
                                adapter.notifyAdResult(false, null);
                                return;
                            }
                            String imageSrc = adapter.getImageSrc(adapter.configCenter.getAdType());
                            html = adapter.configCenter.getAdSize() == 3
                                    ? "<meta http-equiv='Content-Type' content='text/html; charset=UTF-8' /><style type='text/css'>*{padding:0px;margin:0px;} a:link{text-decoration:none;}</style>"
                                    + String.format("<img onerror=\"window.javaScriptInterface.adsmogoImageOnError();\" onload=\"window.javaScriptInterface.adsmogoImageOnload();\" width='%s' height='%s' src='%s'></img>",
                                    "100%", "100%", imageSrc)
                                    : "<meta http-equiv='Content-Type' content='text/html; charset=UTF-8' /><style type='text/css'>*{padding:0px;margin:0px;} a:link{text-decoration:none;}</style>"
                                    + String.format("<img onerror=\"window.javaScriptInterface.adsmogoImageOnError();\" onload=\"window.javaScriptInterface.adsmogoImageOnload();\" width='%s' height='%s' src='%s'></img>",
                                    Integer.valueOf(width), Integer.valueOf(height), imageSrc);
                            break;
                        }
                    default:
                        L.e("AdsMOGO SDK", "Unknown custom type!");
                        adapter.notifyAdResult(false, null);
                        return;
                }
                // Same hand-off as the type 16 branch: the HTML goes to the host handler, or
                // failure is reported when it is empty.
                if (TextUtils.isEmpty(html)) {
                    L.e("AdsMOGO SDK", "mogoHtml is null");
                    adapter.notifyAdResult(false, null);
                } else {
                    Handler handler = adapter.configInterface.getHandler();
                    if (handler != null) {
                        handler.post(new LoadUrlRunnable(adapter, html));
                    }
                }
            } else {
                // Any ad type other than 16, 32 and 2 is unsupported and fails.
                L.e("AdsMOGO SDK", "nonsupport type");
                adapter.notifyAdResult(false, null);
            }
        }
    }

    /**
     * Same domain choice as getRandomDomainUrl, applied to clickUrlFormat with its placeholders
     * still unfilled.
     */
    static String getRandomClickUrl(PublicCustomAdapter adapter) {
        int index = (int) (new Random().nextDouble() * ListenRequestDomain.getThirdDomains().size());
        return "" + ListenRequestDomain.getSecondDomain()
                + (String) ListenRequestDomain.getThirdDomains().get(index) + adapter.clickUrlFormat;
    }

    // Downloads the splash image into the app data folder and records the load state.
    public final Bitmap downloadSplashImage(String imageUrl, String fileName) {
        // Same SharedPreferences file that showHtmlPublicAd fills with the splash fields.
        SharedPreferences sharedPreferences = activity.getSharedPreferences(configCenter.getAppid() + "MOGO" + getRation().type,
                0);
        // imgstate is written in finally: 0 after the PNG is saved, 1 on any failure, including a
        // stream that does not decode, since compressing a null bitmap throws.
        int imgState = 1;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(imageUrl).openConnection();
            InputStream inputStream = connection.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            // The file sits in the app's data folder under ListenUtilTool.getMd5(fileName), so the
            // same fileName always maps to the same path and a later download overwrites it.
            String path = "/data/data/" + GetUserInfo.getPackageName(activity) + "/"
                    + ListenUtilTool.getMd5(fileName);
            FileOutputStream stream = new FileOutputStream(path);
            // The image is re-encoded as PNG at quality 100 whatever its source format.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            stream.flush();
            stream.close();
            inputStream.close();
            bitmap.recycle();
            connection.disconnect();
            imgState = 0;
            L.i("AdsMOGO SDK", "splashAD load img ok");
            return bitmap;
        } catch (Exception e) {
            imgState = 1;
            L.e("AdsMOGO SDK", "splashAD network resource failed");
            e.printStackTrace();
            return null;
        } finally {
            sharedPreferences.edit().putInt("imgstate", imgState).commit();
        }
    }

    /**
     * Builds the request URL for the ration type, sends it with HttpGet and parses the reply. It
     * returns null for a missing activity, an unsupported combination, a URL build error, a
     * network error or an empty body; only the unsupported and URL-error cases call notifyAdResult
     * here. The result is a local and is not stored in the customAd field.
     */
    public final AdCustom requestCustomAd(String nid, int type) {

        if (activity== null) {
            return null;
        }
        AdCustom customAd = null;
        String density_str = "" + density;
        // Dots become underscores, e.g. density 1.5 is sent as 1_5 and 3.0 as 3_0.
        density_str = density_str.replaceAll("\\.", "_");
        boolean result = ListenScreenCalc.getScreenIsHorizontal(activity);
        if(result){
            orientation = "2";
        }else{
            orientation = "1";
        }
       
        String url = "";
        String adkey="";
        try {
            String app_id = "";
            String ad_type_temp = "";
            String country_code = "";
            String network_type = "";
            String location_area_code = "";
            String cid = "";
            String imei = "";
            String anid = "";
            String mac = "";
            app_id = configCenter.getAppid();
            // Request ad type codes: config type 2 sends "1", 16 sends "10", 32 sends "12"; any
            // other type leaves the code empty, which most branches below then reject as
            // unsupported.
            if(configCenter.getAdType() == 2){
                ad_type_temp = "1";
            } else if (configCenter.getAdType() == 16) {
                ad_type_temp = "10";
            } else if (configCenter.getAdType() == 32) {
                ad_type_temp = "12";
            } 
            country_code = configCenter.getCountryCode();
            cid = GetUserInfo.getDeviceID(activity);
            network_type = GetUserInfo.getNetworkType(activity);
            location_area_code = configCenter.getCityName();

            imei = GetUserInfo.getImei(activity);
            anid = GetUserInfo.getAndroidId(activity);
            // MAC separators are dropped, e.g. AA:BB:CC becomes AABBCC.
            mac = GetUserInfo.getIDByMAC(activity).replace(":", "");
            
            // A missing city becomes empty, and a country code that is not exactly two characters
            // is cleared, e.g. CN is kept but CHN is sent empty.
            if(TextUtils.isEmpty(location_area_code)){
                location_area_code ="";
            }
            if(TextUtils.isEmpty(country_code)||country_code.length()!=2){
                country_code = "";
            }
            // The ration type selects the URL template family: 45, 27, 48 and 54 each have their
            // own, and every other type uses the custom templates. Within a family the request ad
            // type code picks the splash, custom-size or banner variant.
            if(type == 45){

                if (ad_type_temp.equals("12")) {
                    url = String.format(ListenRequestDomain.urlExchange_splash, app_id,
                            country_code,
                            ad_type_temp,
                            "2", network_type,
                            location_area_code,
                            cid,configCenter.getAdps(),orientation,imei,anid,mac,GetUserInfo.getUtdid(activity));
                } else if(ad_type_temp.equals("1")){
                    url = String.format(ListenRequestDomain.urlExchange, app_id,
                            country_code,
                            ad_type_temp,
                            "2", network_type,
                            location_area_code,
                            pageMode,pageIndex,
                            density_str,
                            cid,imei,anid,mac,GetUserInfo.getUtdid(activity));
                } else{
                    L.e("AdsMOGO SDK", "nonsupport type");
                    notifyAdResult(false, null);
                    return null;
                }
       
            }else if(type == 27){
                url = String.format(ListenRequestDomain.urlMogo, app_id,
                        country_code,nid, ad_type_temp,
                        "2", network_type,
                        location_area_code,
                        cid,imei,anid,mac,GetUserInfo.getUtdid(activity));
                // Type 27 also sends adkey: the concatenated app id, ad type code, country,
                // platform, network, device id and nid, hex-encoded, attached as a request header
                // below.
                StringBuilder builder = new StringBuilder();
                builder.append(app_id).append(ad_type_temp).append(country_code).append("2").append(network_type).append(cid).append(nid).append("");
                adkey=ListenUtilTool.convertToHex(builder.toString());
            } else if(type == 48){
                                if (ad_type_temp.equals("10")) {
                                    url = String.format(ListenRequestDomain.urlPremium_defind,
                                            app_id,country_code,nid, ad_type_temp,
                                            "2", network_type,
                                            location_area_code,
                                            configCenter.getWidth(),
                                            configCenter.getHeight(),
                                            cid,imei,anid,mac,
                                            GetUserInfo.getPremiumDeviceType(activity),
                                            GetUserInfo.getPremiumLanguage(),
                                            GetUserInfo.getPremiumNetworkType(activity),
                                            GetUserInfo.getUtdid(activity));
                                } else if (ad_type_temp.equals("12")) {
                                    url = String.format(ListenRequestDomain.urlPremium_splash, app_id,
                                            country_code,nid, ad_type_temp,
                                            "2", network_type,
                                            location_area_code,
                                            configCenter.getWidth(),
                                            configCenter.getHeight(),
                                            cid,
                                            configCenter.getAdps(),orientation,imei,anid,mac,
                                            GetUserInfo.getPremiumDeviceType(activity),
                                            GetUserInfo.getPremiumLanguage(),
                                            GetUserInfo.getPremiumNetworkType(activity),
                                            GetUserInfo.getUtdid(activity));
                                } else if(ad_type_temp.equals("1")){
                                    try {
                                        // A banner with positive configured sides is requested
                                        // with code 15 in place of the ad type code; an exception
                                        // while checking falls back to the plain banner URL.
                                        if(configCenter.getListenType() == ListenType.Banner&&configCenter.getWidth()>0&&configCenter.getHeight()>0){
                                            url = String.format(ListenRequestDomain.urlPremium, app_id,
                                                    country_code,nid, 15,
                                                    "2", network_type,
                                                    location_area_code,
                                                    pageMode,pageIndex,
                                                    density_str, cid,imei,anid,mac,
                                                    GetUserInfo.getPremiumDeviceType(activity),
                                                    GetUserInfo.getPremiumLanguage(),
                                                    GetUserInfo.getPremiumNetworkType(activity),
                                                    GetUserInfo.getUtdid(activity));
                                        }else{
                                            url = String.format(ListenRequestDomain.urlPremium, app_id,
                                                    country_code,nid, ad_type_temp,
                                                    "2", network_type,
                                                    location_area_code,
                                                    pageMode,pageIndex,
                                                    density_str, cid,imei,anid,mac,
                                                    GetUserInfo.getPremiumDeviceType(activity),
                                                    GetUserInfo.getPremiumLanguage(),
                                                    GetUserInfo.getPremiumNetworkType(activity),
                                                    GetUserInfo.getUtdid(activity));
                                        }
                                    } catch (Exception e) {
                                        url = String.format(ListenRequestDomain.urlPremium, app_id,
                                                country_code,nid, ad_type_temp,
                                                "2", network_type,
                                                location_area_code,
                                                pageMode,pageIndex,
                                                density_str, cid,imei,anid,mac,
                                                GetUserInfo.getPremiumDeviceType(activity),
                                                GetUserInfo.getPremiumLanguage(),
                                                GetUserInfo.getPremiumNetworkType(activity),
                                                GetUserInfo.getUtdid(activity));
                                    }
                                    
                                } else{
                                    L.e("AdsMOGO SDK", "nonsupport type");
                                    notifyAdResult(false, null);
                                    return null;
                                }
  
            } else if(type == 54){
                if (ad_type_temp.equals("12")) {
                    url = String.format(ListenRequestDomain.urlRecommend_splash, app_id, 
                            country_code,nid, ad_type_temp,
                            "2", network_type,
                            location_area_code,
                            cid,configCenter.getAdps(),orientation,imei,anid,mac,GetUserInfo.getUtdid(activity));
                } else if(ad_type_temp.equals("1")){
                    url = String.format(ListenRequestDomain.urlRecommend, app_id,
                            country_code,nid, ad_type_temp, "2", network_type,
                            location_area_code,pageMode,pageIndex,
                            density_str,
                            cid,imei,anid,mac,GetUserInfo.getUtdid(activity));
                } else{
                    L.e("AdsMOGO SDK", "nonsupport type");
                    notifyAdResult(false, null);
                    return null;
                }
        
            } else{
                // Custom templates: "10" sends the configured size, "12" adds the ad positions and
                // orientation, and any other code, even an empty one, builds a banner URL.
                if (ad_type_temp.equals("10")) {
                    url = String.format(ListenRequestDomain.urlCustom_defind, app_id,
                            country_code,nid, ad_type_temp
                            , configCenter.getWidth(),
                            configCenter.getHeight(),
                            cid, imei,anid, mac,GetUserInfo.getUtdid(activity));
                } else if (ad_type_temp.equals("12")) {
                    url = String.format(ListenRequestDomain.urlCustom_splash, app_id,
                            country_code,nid, ad_type_temp
                            , configCenter.getWidth(),
                            configCenter.getHeight(),
                            cid,configCenter.getAdps(),orientation,imei,anid,mac,GetUserInfo.getUtdid(activity));
                } else {
                    try {
                        // As in the premium branch, a banner with positive configured sides sends
                        // code 15, and an exception while checking falls back to the plain code.
                        if(configCenter.getListenType() == ListenType.Banner&&configCenter.getWidth()>0&&configCenter.getHeight()>0){
                            url = String.format(ListenRequestDomain.urlCustom, app_id,
                                    country_code,nid, 15,
                                    pageMode,pageIndex,
                                    density_str,
                                    cid,imei,anid,mac,GetUserInfo.getUtdid(activity));
                        }else{
                            url = String.format(ListenRequestDomain.urlCustom, app_id,
                                    country_code,nid, ad_type_temp,
                                    pageMode,pageIndex,
                                    density_str,
                                    cid,imei,anid,mac,GetUserInfo.getUtdid(activity));
                        }
                    } catch (Exception e) {
                        url = String.format(ListenRequestDomain.urlCustom, app_id,
                                country_code,nid, ad_type_temp,
                                pageMode,pageIndex,
                                density_str,
                                cid,imei,anid,mac,GetUserInfo.getUtdid(activity));
                    }
                    
                }
            }
        } catch (Exception e) {
            // Any error while reading device data or formatting the URL fails the ad at once.
            L.e("AdsMOGO SDK", "getPublicCustom err:" + e);
            notifyAdResult(false, null);
            return null;
        }

        try {
            // Each getRandomDomainUrl call draws its own domain, so the logged address can differ
            // from the one actually requested.
            HttpGet request = new HttpGet(getRandomDomainUrl(url));
            L.i("AdsMOGO SDK", "getAD Url:"+ getRandomDomainUrl(url));
            if(type==27){
                request.setHeader("", adkey);
            }
           
            // The connection timeout and the read timeout each use TIMEOUT_TIME.
            BasicHttpParams httpParams = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParams,
                    TIMEOUT_TIME);
            HttpConnectionParams
                    .setSoTimeout(httpParams, TIMEOUT_TIME);
            HttpClient httpclient = new DefaultHttpClient(httpParams);
            HttpEntity entity = httpclient.execute(request).getEntity();
            if (entity != null) {
                String jsonString = EntityUtils.toString(entity, "UTF-8");

                // An empty body or a missing entity yields null rather than an empty ad.
                if (TextUtils.isEmpty(jsonString)) {
                    L.e("AdsMOGO SDK", "PublicCustom jsonString is null");
                    customAd = null;
                } else {
                    customAd = parsePublicCustomJson(jsonString);
                }
            } else {
                L.e("AdsMOGO SDK", "PublicCustom entity is null");
                customAd = null;
            }
        } catch (Exception e) {
            L.e("AdsMOGO SDK", "Caught Exception in getAd()", e);
            customAd = null;
        }

        return customAd;
    }

    
    /**
     * Starts CountService only for ads with al equal to 1 and ration types other than 45 and 9.
     * The Intent carries the advertised package name, the current time, and the app, creative and
     * device ids with country and ration type.
     */
    private void startCountService(int type) {
        if(customAd.al==1&&type!=45&&type!=9){
            L.d("AdsMOGO SDK", "start CountService");
            Intent intent = new Intent(activity,CountService.class);
            intent.putExtra("package_name", customAd.pn);
            intent.putExtra("package_time", System.currentTimeMillis());
            intent.putExtra("appid", configCenter.getAppid());
            intent.putExtra("", customAd.cid);
            intent.putExtra("uuid", GetUserInfo.getDeviceID(activity));
            intent.putExtra("country",configCenter.getCountryCode());
            try {
                // adtype "15" marks a banner with positive configured sides; "1" covers every
                // other case, including an exception while checking.
                if(configCenter.getListenType() == ListenType.Banner&&configCenter.getWidth()>0&&configCenter.getHeight()>0){
                    intent.putExtra("adtype", "15");
                } else{
                    intent.putExtra("adtype", "1");
                }
            } catch (Exception e) {
                intent.putExtra("adtype", "1");
            }
            intent.putExtra("type", ""+getRation().type);
            intent.putExtra("actype", "3");
            intent.putExtra("secondDomain", ListenRequestDomain.getSecondDomain());
            activity.startService(intent);
        }
        
    }
    
    /**
     * Host format used to build the MRAID script addresses in loadAdHtml.
     */
    private String urlTemplate = "";
    /**
     * JavaScript tracking snippets picked by loadAdHtml and run by loadTrackingUrl; it stays null
     * until loadAdHtml finds a non-empty list.
     */
    private List<String> jsUrls = null;
    /**
     * Chooses the tracking source, builds the WebView for the HTML and attaches it to the host; on
     * the standard path the view stays invisible until notifyAdResult reports success.
     */
    public final void loadAdHtml(String html) {
        // Snippets from the ad win over those from the config. When either exists, JS counting is
        // switched on, which stops the native click count in sendCountClick and the
        // ClickReportThread in toggleClickButton.
        if(customAd.ad_js_list!=null&&customAd.ad_js_list.size()>0){
            L.e("AdsMOGO SDK", "");
            jsUrls = customAd.ad_js_list;
            configCenter.setIsJsCount(true);
        }else if(configCenter.getMogo_js()!=null&&configCenter.getMogo_js().size()>0){
            L.e("AdsMOGO SDK", "");
            jsUrls = configCenter.getMogo_js();
            configCenter.setIsJsCount(true);
        }else{
            L.e("AdsMOGO SDK", "使用之前逻辑发送统计");
            configCenter.setIsJsCount(false);
        }
        
        // No view is built without an activity or with empty HTML.
        if(activity!=null&&!TextUtils.isEmpty(html)){
            // MRAID path, only for HTML ads flagged isRm whose text contains "mraid.js" after its
            // first character: the quoted script name is replaced with two script references, a
            // bridge script and an MRAID script under /SDK/IOS/rm/mogoRM/.
            if(customAd.isRm&&customAd.type==6&&html.indexOf("mraid.js")>0){
                String protutol = "http";
                String mogoRMDomain = "adsmogo";
                String adContent =html.replace("\"mraid.js\"", String.format(urlTemplate,"\"http","",mogoRMDomain)+"/SDK/IOS/rm/mogoRM/android_mogo_bridge.js\"></script>" +
                        "<script type=\"application/javascript\" src=\"" + String.format(urlTemplate, protutol, "", mogoRMDomain) + "/SDK/IOS/rm/mogoRM/android_mraid.js\"");
                webView = new ListenRMWebView(activity, new PublicCustomRmListener(this), true);
                webView.setOnTouchListener(new PublicCustomTouchListener(this));
                webView.loadDataWithBaseURL(null, adContent, "text/html", "UTF-8", null);
            } else{
                // Standard path: the bridge view gets the JS counting flag, page events go to
                // PublicCustomWebViewClient, and the img handlers reach
                // PublicCustomJavaScriptInterface under the name javaScriptInterface used in the
                // generated HTML.
                webView = new ListenBridgeWebView(activity, configCenter.getIsJsCount());
                webView.setWebViewClient(new PublicCustomWebViewClient(this, (byte) 0));
                webView.getSettings().setJavaScriptEnabled(true);
                webView.getSettings().setDefaultTextEncodingName("UTF-8");
                webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
                webView.addJavascriptInterface(new PublicCustomJavaScriptInterface(this), "javaScriptInterface");
                // Kept hidden until notifyAdResult(true) makes it visible, so an image that fails
                // never shows.
                webView.setVisibility(View.INVISIBLE);

                android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(
                        (int) adWidth, (int) adHeight);
                params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                // The view is added to the host before its content loads, centred at the ad's
                // pixel size.
                configInterface.addMogoView(webView,params);
                // setLayerType exists from Honeycomb on; it is called by reflection to switch to
                // software rendering, and any failure is ignored so the page still loads.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    try {
                        Class<?> webViewClass = webView.getClass();
                        Method method = webViewClass.getMethod(
                                "setLayerType",
                                new Class[] { Integer.TYPE, Paint.class });
                        method.invoke(webView,
                                new Object[] { View.class.getField("LAYER_TYPE_SOFTWARE").getInt(View.class),
                                                null });
                    } catch (Exception e) {
                    }
                    webView.setBackgroundColor(Color.TRANSPARENT);
                } else {
                    webView.setBackgroundColor(0);
                }
                webView.loadDataWithBaseURL(null, html, "text/html",
                        "UTF-8", null);
                // Touch handling depends on the ad type: a type 2 banner gets
                // PublicCustomClickListener, or AdTouchListener with the ration flagged isCc; type
                // 16 gets PublicCustomBridgeTouchListener; other types get no listener here.
                if(configCenter.getAdType() == 2){
                    if(customAd!=null){
                        if(!customAd.isCc ) {
                            webView.setOnTouchListener(new PublicCustomClickListener(this));
                        }else{
                            getRation().isCc =true;
                            webView.setOnTouchListener(new AdTouchListener(this));
                        }
                    }
                } else if(configCenter.getAdType() == 16){
                    webView.setOnTouchListener(new PublicCustomBridgeTouchListener(this));
                }
            }
        }
       
    }

    /**
     * Counts a click through ListenCore only when JS counting is off and the ad type is 2 or 16;
     * onResume calls it too, under the same conditions.
     */
    public final void sendCountClick() {
        if (!configCenter.getIsJsCount()&&(configCenter
                .getAdType() == 2 || configCenter
                .getAdType() == 16)) {
            ListenCore core = adsMogoCoreReference.get();
            if (core != null) {
                core.countClick(getRation());
            }
        }
        L.v("AdsMOGO SDK", "sendCountClick finish");
    }
    
    /**
     * Runs the chosen tracking snippets in the ad's WebView, then loads one handshake URL built
     * from impression and click URLs, ad size, creative id and the list of ads already shown. It
     * only logs when there is no WebView, and it expects jsUrls to have been set by loadAdHtml.
     */
    public final void loadTrackingUrl(){
        if(webView!=null){
            if(jsUrls.size()>0){
                String jsurl;
                for(int m = 0;m<jsUrls.size();m++){
                    jsurl = jsUrls.get(m);
                    // Each snippet runs as a javascript: URL in the current page, e.g. track()
                    // becomes javascript:track().
                    jsurl ="javascript:"+jsurl;
                    webView.loadUrl(jsurl);
                }
            }
           
            String dnt;
            // dnt is "24,25" when ListenUtil.supportsChannel24 returns true, "25" otherwise.
            if(ListenUtil.supportsChannel24(activity)){
                dnt ="24,25";
            }else{
                dnt ="25";
            }
            JSONArray iArray = new JSONArray();
            // A missing impression list is swallowed and the array stays empty; the click list
            // below is handled the same way.
            try {
                if(customAd!=null&&customAd.impUrls.size()>0){
                    ArrayList<String> iUrls = customAd.impUrls;
                    for(int j =0;j<iUrls.size();j++)
                        iArray.put(iUrls.get(j));
                }
            } catch (Exception e) {
            }
            
            JSONArray cArray = new JSONArray();
            try {
                if(customAd!=null&&customAd.clickUrls.size()>0){
                    ArrayList<String> cUrls = customAd.clickUrls;
                    for(int j =0;j<cUrls.size();j++)
                        cArray.put(cUrls.get(j));
                }
            } catch (Exception e) {
            }
            String w = "";
            String h = "";
            // Sizes are sent as double text, e.g. 320.0 and 50.0.
            w =""+adWidth;
            h =""+adHeight;
            String cid = "";
            if(customAd!=null&&!TextUtils.isEmpty(customAd.cid)){
                cid =customAd.cid;
            }
            String ct="0";
            // ct is "3" for a download ad with launchType 1 and "0" in every other case.
            if(customAd.linkType==2&&customAd.launchType==1){
                ct ="3";
            }
            String sdkadlist = "";
            // This ad's cid|type key goes into the shared map only to build sdkadlist and is
            // removed again, e.g. cid c9 with ration type 48 gives c9|48; after the call the map
            // holds no entry for that key.
            HashMap<String, String> nmap = RIBAdcount.getNidAndType();
            if (nmap == null) {
                nmap = new HashMap<String, String>();
            }
            nmap.put(cid+"|"+ getRation().type, cid+"|"+ getRation().type);
            sdkadlist = ListenUtil.mapToString(nmap);
            nmap.remove(cid+"|"+ getRation().type);
            // tp is 10 for type 16, 15 for a type 2 banner with positive configured sides, and 1
            // in every other case, including an exception while checking.
            int tp = 1;
            if(configCenter.getAdType() == 16){
                tp = 10;
            }else if(configCenter.getAdType() == 2){
                try {
                    if(configCenter.getListenType() == ListenType.Banner&&configCenter.getWidth()>0&&configCenter.getHeight()>0){
                        tp = 15;
                    } else{
                        tp =1;
                    }
                } catch (Exception e) {
                    tp =1;
                }
            
            }
            String url = ListenUtil.buildHandshakeUrl(activity, dnt, tp,ListenUtil.getTrackingTime(), ListenUtil.getTrackingTime(), ListenUtil.getTrackingId(),"", sdkadlist, ""+ getRation().type, cid, configCenter.getAppid(), configCenter.getCountryCode(), iArray, cArray,w,h,ct);
            L.e("AdsMOGO SDK",""+url);
            webView.loadUrl(url);
        }else{
            L.d("AdsMOGO SDK", "");
        }
        
    }
   
    /**
     * Drops both listeners, so a later notifyAdResult has no core listener to call.
     */
    @Override
    public void finish() {
        this.adsMogoCoreListener = null;
        this.adsMogoInterstitialCloseedListener = null;
        L.e("AdsMOGO SDK", "Ad Finished");
    }

    /**
     * Releases the WebView and hides the overlay before the superclass cleanup; a later
     * toggleClickButton builds a new overlay if containerLayout is still set.
     */
    @Override
    public void clearCache() {
        if (webView != null) {
            webView.clearCache(true);
            webView.clearView();
            webView =null;
        }
        if (overlayLayout != null) {
            overlayLayout.setVisibility(View.GONE);
            overlayLayout = null;
        }
        super.clearCache();
    }

    /**
     * Only ads that name a package and are not flagged isExtend are checked with RepeatCheck;
     * handleAdClick also calls this after starting a direct download.
     */
    @Override
    public final void onPause() {
        if (customAd !=null&&!TextUtils.isEmpty(customAd.pn)&&!customAd.isExtend) {
            RepeatCheck.isAppInstalled(activity, customAd.pn);
        }
    }

    /**
     * Every resume runs sendCountClick, which counts only under its own conditions.
     */
    @Override
    public final void onResume() {
        sendCountClick();
    }

    /**
     * The interstitial core decides what the close button does; false when that core is gone.
     */
    @Override
    public boolean onClickCloseButton() {
        ListenInterstitialCore interstitialCore = adsMogoInterstitialCoreReference.get();
        if(interstitialCore!=null){
            return interstitialCore.onCloseButtonClicked();
        }
        return false;
    }

    /**
     * This and the three browser callbacks below forward to the JS bridge only when the view is a
     * ListenBridgeWebView, so the MRAID view gets none of them.
     */
    @Override
    public void openMogoBrowser() {
        if (webView != null&&webView instanceof ListenBridgeWebView) {
            ((ListenBridgeWebView) webView).jsBridge.onOpenBrowser();
        }
        
    }

    @Override
    public void mogoBrowserFinish() {
        if (webView != null&&webView instanceof ListenBridgeWebView) {
            ((ListenBridgeWebView) webView).jsBridge.onBrowserFinish();
        }
    }

    @Override
    public void mogoBrowserClose() {
        if (webView != null&&webView instanceof ListenBridgeWebView) {
            ((ListenBridgeWebView) webView).jsBridge.onBrowserClose();
        }
    }

    @Override
    public void mogoBrowserJump() {
        if (webView != null&&webView instanceof ListenBridgeWebView) {
            ((ListenBridgeWebView) webView).jsBridge.onBrowserJump();
        }
    }
    
    /**
     * Opens the ad's link by customAd.linkType and counts the click: 2 downloads, 1 opens the
     * in-app ListenWebView, 7 opens a deep link or an app, 3 dials, 4 and 5 play video or audio,
     * and any other value goes to ActivityLauncher. Each path also reports its open type to the JS
     * bridge when one exists.
     */
    public final void handleAdClick() {
        
        if(webView!=null&&customAd != null && customAd.link != null&&webView instanceof ListenBridgeWebView){
            ((ListenBridgeWebView) webView).jsBridge.reportClick(customAd.link, "",""+configCenter.getAdType());
        }
       
        if (activity != null) {

            // Schema list from the current config data, passed to every download and launch helper
            // below.
            final List<String> uploadImpListSchemas = adsMogoConfigInterfaceReference
                    .get().getListenConfigCenter().adsMogoConfigDataList
                    .getCurConfigData().getMogoJs();
            // Resource type 8 with a click URL replaces the link for this click and every later
            // one.
            if(!TextUtils.isEmpty(customAd.ad_res_clkUrl)&&customAd.ad_res_type==8){
                customAd.link = customAd.ad_res_clkUrl;
            }
            if (customAd != null && customAd.link != null) {
                if (customAd.linkType == 2 ) {// 下载
                    if (webView != null&&webView instanceof ListenBridgeWebView) {
                        ((ListenBridgeWebView) webView).jsBridge.reportOpenType(2);
                    }
                    // launchType 2 asks for confirmation in an AlertDialog when the host wants
                    // one; otherwise it starts the update service at once, counts the click,
                    // starts CountService and runs the package check in onPause.
                    if (customAd.launchType == 2) {
                        if(configInterface.getDownloadIsShowDialog()){
                            String msgAction = "";
                            String msgContent = "";
                            String at = "";
                            String ct = "";
                            // An empty country code selects the Chinese dialog text, any other
                            // code the English one.
                            if(configCenter.getCountryCode().equalsIgnoreCase("")){
                                msgAction = "";
                                msgContent = "确定要下载吗?";
                                at="";
                                ct="";
                            } else{
                                msgAction = "Message";
                                msgContent = "Are you sure you want to download?";
                                at="";
                                ct="Cancel";
                            }
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            builder.setMessage(msgContent).setTitle(msgAction)
                                    .setPositiveButton(at, new PublicCustomInstallListener(this, uploadImpListSchemas))
                                    .setNegativeButton(ct, new PublicCustomCancelListener(this));
                            builder.create();
                            builder.show();
                            if (webView != null&&webView instanceof ListenBridgeWebView) {
                                ((ListenBridgeWebView) webView).jsBridge.reportDownload("", ""+getRation().type,customAd.appName,""+customAd.promptInstall);
                            }
                            
                        } else{
                            ListenUtilTool.startUpdateService(customAd.promptInstall, customAd.link, customAd.appName, activity,customAd.cpapkg,customAd.cpaiurl,customAd.cparurl,customAd.cpadurl, uploadImpListSchemas);
                            sendCountClick();
                            startCountService(getRation().type);
                            onPause();
                        }
                        
                    } else {// 这里进入的是显示下载对话框
                        // isShow is true only in landscape and tells ShowInfoDialog which layout
                        // to use; the dialog gets PublicCustomAdListener for its events.
                        boolean isShow = false;
                        final Configuration mConfiguration = activity
                                .getResources().getConfiguration();
                        int ori = mConfiguration.orientation; // 获取屏幕方向
                        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
                            isShow = true;// 横屏
                        } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
                            isShow = false;// 竖屏
                        }
                        ShowInfoDialog showInfoDialog = new ShowInfoDialog(activity,
                                        customAd.iconLink,
                                        customAd.appName,
                                        customAd.appDes, customAd.imageUrlList,
                                        customAd.link, customAd.promptInstall,
                                        customAd.cpapkg,
                                        customAd.cpaiurl,
                                        customAd.cparurl,
                                        customAd.cpadurl,
                                        isShow,
                                        configCenter.getPngSize(),
                                        new PublicCustomAdListener(this),
                                        uploadImpListSchemas);
                        showInfoDialog.show();
                        if (webView != null&&webView instanceof ListenBridgeWebView) {
                            ((ListenBridgeWebView) webView).jsBridge.reportDownload("", ""+getRation().type,customAd.appName,""+customAd.promptInstall);
                        }
                        startCountService(getRation().type);
                    }

                } else if(customAd.linkType == 1){
                    if (webView != null&&webView instanceof ListenBridgeWebView) {
                        ((ListenBridgeWebView) webView).jsBridge.reportOpenType(1);
                    }
                    // In-app browser: the adapter is registered in both click registries under its
                    // toString token, which ListenWebView receives as sendClickSingleton. If
                    // starting the Activity throws, the token leaves ClickRegistry and the link
                    // opens through ActivityLauncher.
                    ClickRegistry.init();
                    AdClickRegistry.getAdapterMap();

           
                    String token = toString();
                    try {
                        ClickRegistry.getClickMap().put(token, this);
                        AdClickRegistry.getAdapterMap().put(token, this);
                        Intent intent = new Intent(activity, ListenWebView.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("link", customAd.link);
                        bundle.putString("sendClickSingleton", token);
                        intent.putExtras(bundle);
                        activity.startActivity(intent);
                        sendCountClick();
                    } catch (Exception e) {
                        ClickRegistry.getClickMap().remove(token);
                        if (webView != null&&webView instanceof ListenBridgeWebView) {
                            ((ListenBridgeWebView) webView).jsBridge.reportOpenType(2);
                        }
                        ActivityLauncher.launch(activity, uploadImpListSchemas, customAd.link);
                        sendCountClick();
                    }
                } else if(customAd.linkType == 7){
                    if (webView != null&&webView instanceof ListenBridgeWebView) {
                        ((ListenBridgeWebView) webView).jsBridge.reportOpenType(2);
                    }
                    // Link type 7 counts the click before trying to open: a link containing "://"
                    // is opened with ACTION_VIEW, otherwise the replacementPackage app is
                    // launched, and any failure shows a toast.
                    sendCountClick();
                    try {
                        Uri uri = Uri.parse(customAd.link);
                        if (customAd.link.contains("://")) {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(uri);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            activity.startActivity(intent);
                        } else {
                            Intent launchIntent = activity.getPackageManager().getLaunchIntentForPackage(replacementPackage);
                            activity.startActivity(launchIntent);
                        }
           
                    } catch (Exception exception) {
                         L.w("AdsMOGO SDK", "onclick open activity err:" + exception);
                         Toast.makeText(activity, "打开应用失败",0).show();
                    }
                     
                } else {
                    if (webView != null&&webView instanceof ListenBridgeWebView) {
                        ((ListenBridgeWebView) webView).jsBridge.reportOpenType(2);
                    }
                    Uri uri = Uri.parse(customAd.link);
                    try {

                        // 3 dials the link, 4 and 5 view it as video or audio; the click is
                        // counted only when starting the Activity did not throw.
                        if (customAd.linkType == 3) {
                            Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            activity.startActivity(intent);
                        } else if (customAd.linkType == 4) {
                            Intent i = new Intent();
                            i.setAction(Intent.ACTION_VIEW);
                            i.setDataAndType(uri, "video/*");
                            activity.startActivity(i);
                        } else if (customAd.linkType == 5) {
                            Intent i = new Intent();
                            i.setAction(Intent.ACTION_VIEW);
                            i.setDataAndType(uri, "audio/*");
                            activity.startActivity(i);
                        } else {
                            int linkType = customAd.linkType;
                            ActivityLauncher.launch(activity, uploadImpListSchemas,  customAd.link);
                        }
                        sendCountClick();
                    } catch (Exception exception) {
                        L.w("AdsMOGO SDK", "onclick open activity err:" + exception);
                    }
                } 
            } else {
                L.w("AdsMOGO SDK",
                        "In onInterceptTouchEvent(), but custom.link is null");
            }
        }
    }
    
    /**
     * Passes the outcome to the core listener and then clears it, so a timeout after success, or a
     * second image callback, finds no listener and is ignored. Splash ads (type 32) never report
     * through here.
     */
    public final void notifyAdResult(boolean result,ViewGroup contentView) {
        
      
        if (this.configCenter.getAdType() != 32) {
                if (result) {
                    if (webView != null&&webView instanceof ListenBridgeWebView) {
                        ((ListenBridgeWebView) webView).jsBridge.reportShow(contentView,"", ""+ getRation().type);
                    }
                } 
                // The timer started in handle is stopped for both outcomes.
                shoutdownTimer();
                if (adsMogoCoreListener != null) {
                    if (RIBAdcount == null) {
                        L.e("AdsMOGO SDK", "RIBAdcount is null");
                    } else {
                        String  cid = "";
                        if(customAd!=null&&!TextUtils.isEmpty(customAd.cid)){
                            cid =customAd.cid;
                        }
                        // Records this ad's cid|type key in the shared shown-ads map that
                        // loadTrackingUrl reads, e.g. cid c9 and ration type 27 give c9|27.
                        RIBAdcount.getNidAndType().put(cid+"|"
                                + getRation().type, cid+"|"
                                + getRation().type);
                        if (!result) {

                            adsMogoCoreListener.requestAdFail(contentView);
                        } else {

                            if(webView!=null){
                                webView.setVisibility(View.VISIBLE);
                            }

                            // Type 16 recomputes its pixel size from the config before reporting;
                            // type 2 reports the current adWidth and adHeight.
                            if (configCenter.getAdType() == 16) {
                                adWidth = ListenScreenCalc.convertToScreenPixels(configCenter.getWidth(),
                                        density);
                                adHeight = ListenScreenCalc.convertToScreenPixels(configCenter
                                        .getHeight(), density);
                                adsMogoCoreListener.requestAdSuccess(contentView,getRation().type, (int) adWidth, (int) adHeight);
                            } else if(configCenter.getAdType() == 2){
                                // isCc banners are wrapped in a new containerLayout so that
                                // toggleClickButton can place its overlay on top; the content view
                                // is first detached from any parent, since a view can have only
                                // one.
                                if (customAd.isCc) {
                                    containerLayout = new RelativeLayout(activity);
                                    android.widget.RelativeLayout.LayoutParams param = new android.widget.RelativeLayout.LayoutParams(
                                            (int) adWidth, (int) adHeight);
                                    param.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                                    try {
                                        if(contentView.getParent()!=null){
                                            ((ViewGroup)contentView.getParent()).removeView(contentView);
                                        }
                                        containerLayout.addView(contentView, param);
                                    } catch (Exception e) {
                                            e.printStackTrace();
                                    }
                                    adsMogoCoreListener.requestAdSuccess(containerLayout, getRation().type,
                                            (int) adWidth, (int) adHeight);
                                } else{
                                    adsMogoCoreListener.requestAdSuccess(contentView, getRation().type,
                                            (int) adWidth, (int) adHeight);
                                }
                                
                            }
                        }
                        adsMogoCoreListener = null;
                    }
                   
                }
            }
        
    }

    /**
     * A timeout is reported as a failure, with the current WebView as content view.
     */
    @Override
    public void requestTimeOut() {
        L.e("AdsMOGO SDK", "html img load time out");
        notifyAdResult(false, webView);
    }

    /**
     * Returns no ration; clicks are handled in handleAdClick.
     */
    @Override
    public Ration click() {
        
        return null;
    }
}
