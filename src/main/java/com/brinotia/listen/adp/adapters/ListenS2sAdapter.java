/*
 * Fetches one server-to-server ad and shows it, either directly or by handing off to a chain of
 * downstream networks listed in the response. handle() reads activity, config and screen data on
 * the caller's thread, then starts a background thread; buildRequestUrl and postAdRequest build a
 * signed form POST from device, screen and location values, and parseAdResponse turns the XML
 * reply into an S2sAdEntity. loadNextNetwork either walks the response's network list through
 * NetworkChainLoader or calls initAdSize, which posts loadAdView to the UI handler to render the
 * ad in a WebView. notifyAdResultWithCc and notifyAdResultSized report the outcome to the core
 * listener once, and handleClick dispatches clicks by landing type. Most methods read the
 * activity, configInterface and configCenter fields that handle() sets, so handle() must run
 * first.
 */
package com.brinotia.listen.adp.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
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
import com.brinotia.listen.adapter2.ListenAdapter;
import com.brinotia.listen.ads.ListenLayout;
import com.brinotia.listen.ads.ListenWebView;
import com.brinotia.listen.ads.ListenBridgeWebView;
import com.brinotia.listen.ads.ShowInfoDialog;
import com.brinotia.listen.ads.SplashAd;
import com.brinotia.listen.controller.ListenCore;
import com.brinotia.listen.controller.ListenNetWorkHelper;
import com.brinotia.listen.controller.AdClickRegistry;
import com.brinotia.listen.controller.adsmogoconfigsource.ListenConfigCenter;
import com.brinotia.listen.controller.ClickRegistry;
import com.brinotia.listen.controller.count.AdsCount;
import com.brinotia.listen.encryption.EtmobBase64;
import com.brinotia.listen.encryption.MD5;
import com.brinotia.listen.itl.ListenConfigInterface;
import com.brinotia.listen.model.obj.Ration;
import com.brinotia.listen.model.obj.S2sAdEntity;
import com.brinotia.listen.mriad.view.ListenRMWebView;
import com.brinotia.listen.splash.ListenSplashCore;
import com.brinotia.listen.util.GetUserInfo;
import com.brinotia.listen.util.L;
import com.brinotia.listen.natives.util.ListenContent;
import com.brinotia.listen.util.ListenRequestDomain;
import com.brinotia.listen.util.ListenScreenCalc;
import com.brinotia.listen.util.ListenType;
import com.brinotia.listen.util.ListenUtil;
import com.brinotia.listen.util.ListenUtilTool;
import com.brinotia.listen.util.RepeatCheck;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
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
import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * S2S广告适配器类（服务器广告接入）
 *
 */
public class ListenS2sAdapter extends ListenAdapter {
	
	//请求地址和签名中使用的编号
	private static final String CODE = "337";
    /**
     * Screen density read in handle(); used with ListenScreenCalc to turn the ad and button sizes
     * into pixels, to scale adSizeWidth/adSizeHeight, and sent as a request value.
     */
    double density;
    /**
     * Pixel width of the rendered ad, set by initAdSize from the response's size string (320 units
     * by default); also used for container layouts and passed to the listener.
     */
    double adWidth;
    /**
     * Pixel height of the rendered ad, set by initAdSize alongside adWidth (50 units by default).
     */
    double adHeight;
    /**
     * Nid captured at construction; parseAdResponse may overwrite getRation().nid for some
     * response types, so the failure branch of notifyAdResultSized records this original value
     * instead.
     */
    private String rationNid = "";
    /**
     * Type captured at construction; the response's type tag overwrites getRation().type, so this
     * copy keeps the original for the preferences name, the SplashAd, the rebuilt networks XML and
     * failure bookkeeping.
     */
    int rationType = 0;
    /**
     * Nine placeholders, filled in buildRequestUrl in order: second domain, third domain, CODE,
     * app id, ration type, IMEI, Android id, MAC without colons, device id.
     */
    private String requestUrlTemplate = "http://api2.%s%s/ad/%s/%s/%s?imei=%s&anid=%s&mac=%s&uuid=%s";
    /**
     * Host activity taken from the config interface's weak reference in handle(); nearly every
     * method returns early or does nothing while it is null.
     */
    Activity activity;
    /**
     * Set by buildRequestUrl and read by postAdRequest for the signature, so the URL must be built
     * before the POST is sent.
     */
    private String appId;
    /**
     * "1" for portrait, "2" for landscape; refreshed on every buildRequestParams call.
     */
    String screenOrientation;
    /**
     * Refreshed by buildRequestParams, which postAdRequest calls before it computes the signature,
     * so the signature always uses the same MAC that was sent.
     */
    private String macId;
    /**
     * Copied from the ration in buildRequestParams and then used in the postAdRequest signature,
     * in the same way as macId.
     */
    private String rationKey;
    /**
     * Parsed response; read by initAdSize, loadAdView, handleClick, reportImpression and the
     * notify methods.
     */
    S2sAdEntity adResponse;
    /**
     * Width sent in the request when the config's ad size is 3; handle() computes it as the screen
     * width divided by density.
     */
    private int adSizeWidth;
    /**
     * Height sent alongside adSizeWidth; handle() computes it as 0.156 of the screen width,
     * divided by density.
     */
    private int adSizeHeight;
    String lastImageData;
    /**
     * Wrapper layout created in notifyAdResultWithCc for ads whose response sets cc;
     * toggleOpenButton overlays its button on it and does nothing while this is null.
     */
    RelativeLayout adContainer;

    /**
     * Created on the first hide and then reused, so its distance is fixed by the button width at
     * that moment.
     */
    TranslateAnimation slideInAnimation;
    /**
     * Created on the first show and then reused; it runs the reverse of slideInAnimation's travel.
     */
    TranslateAnimation slideOutAnimation;

    /**
     * Resolved from the weak reference in handle(); supplies the UI handler, the view container
     * and the close-button control.
     */
    ListenConfigInterface configInterface;
    /**
     * Taken from configInterface in handle(); holds ad type, app id, size, country code and the
     * JS-count flag that most branches test.
     */
    ListenConfigCenter configCenter;
    /**
     * Created lazily by loadNextNetwork the first time the response lists networks; reportClick,
     * click, finish and clearCache all act through it once it exists.
     */
    NetworkChainLoader networkChain;
    /**
     * Working copy of the response's network list; loadNextNetwork removes from the front, so each
     * entry is tried once, in order.
     */
    ArrayList<Ration> pendingNetworks;
    /**
     * Full-size overlay that holds the open button; built on the first toggleOpenButton call and
     * shown or hidden on each later call.
     */
    RelativeLayout openButtonLayout;
    /**
     * Small WebView that shows the button image and forwards touches to OpenButtonTouchListener.
     */
    WebView openButtonWebView;

    /**
     * Either a ListenRMWebView for rich-media ads or a ListenBridgeWebView; every jsBridge call
     * first checks for the bridge type, so rich-media views receive no bridge notifications.
     */
    public WebView adWebView;
    /**
     * URLs that reportImpression loads one after another into adWebView before it sends the
     * handshake URL.
     */
    public List<String> loadUrls = null;

    SplashAd splashAdView;
	/**
	 * Format string with three placeholders, used by loadAdView for the injected bridge scripts
	 * and for the load-action URL it searches ad HTML for.
	 */
	String domainTemplate = "";
	/**
	 * Makes toggleOpenButton start ClickCountThread at most once per adapter instance, even if
	 * starting the thread fails.
	 */
	boolean jsCountSent = false;
	/**
	 * Ten placeholders; buildClickUrlTemplate prefixes it with the second domain and a random
	 * third domain.
	 */
	String clickPathTemplate = "/pclk/%s/%s/%s/%s?cp=%s&imei=%s&anid=%s&mac=%s&uuid=%s&utdid=%s";
    /**
     * True while this adapter's own ad is the one shown; notifyAdResultWithCc clears it for a
     * clean result, and click() returns null while it is set.
     */
    boolean isAdShown = true;
    // 0：ad_url加载，1：ad_html中含加载回调
    int mogoJsState = -1;
    int loadState = 0;
    /**
     * Last touch coordinates, -1 until a touch is recorded; toggleOpenButton sends them to the
     * bridge as "x,y".
     */
    float touchX = -1.0F;
    float touchY = -1.0F;
    boolean isClicked = false;
    /**
     * Read in handle() from a freshly created WebView's settings and sent as a request value.
     */
    private String userAgent = "";
    // Banner在屏幕上的位置
    private int bannerLeft = 0;
    /**
     * Both coordinates stay 0 when no core is available in handle(), and are sent in one value
     * joined as "left,top".
     */
    private int bannerTop = 0;

    /**
     * Copies nid and type before any response parsing can overwrite the shared ration's fields.
     */
    public ListenS2sAdapter(ListenConfigInterface adsMogoConfigInterface, Ration ration) {
		super(adsMogoConfigInterface, ration);
        rationNid = ration.nid;
        rationType = ration.type;
        L.d("AdsMOGO SDK","start ListenS2sAdapter");
	}

    /**
     * Serialises a network entry's child values; returns null for a null map or when serialisation
     * fails, and the caller treats null like empty and drops the entry.
     */
    private static String mapToJson(HashMap<String, String> s) {
        if (s == null) {
            return null;
        }
        String b = null;
        try {
            JSONObject json = new JSONObject(s);
            b = json.toString();
        } catch (Exception e) {

        }
        return b;
    }

    // 显示或隐藏“打开”按钮
    void toggleOpenButton(int x, int y) {
        // Without the cc wrapper there is nowhere to place the overlay, so the call does nothing.
        if (adContainer != null) {
            // The overlay and its button are built together; if either is missing, both are
            // recreated so they never get out of step.
            if (openButtonLayout == null || openButtonWebView == null) {
                openButtonLayout = null;
                openButtonLayout = new RelativeLayout(activity);
                openButtonLayout.setBackgroundColor(Color.parseColor(""));
                openButtonLayout.setVisibility(View.GONE);
                openButtonWebView = null;
                openButtonWebView = new WebView(activity);
                openButtonWebView.setBackgroundColor(2);
                InputStream resourceAsStream;
                // A PNG size of 3 selects the 640-wide image and anything else the 320-wide one;
                // each is first looked up on the classpath, then in assets.
                if (configCenter.getPngSize() == 3) {
                    resourceAsStream = getClass()
                            .getResourceAsStream("/com/brinotia/listen/assets/tow_click_open_webview_btn_640.gif");
                    if (resourceAsStream == null) {
                        resourceAsStream = ListenUtilTool.openAssetStream(activity, "tow_click_open_webview_btn_640.gif");
                    }
                } else {
                    resourceAsStream = getClass()
                            .getResourceAsStream("/com/brinotia/listen/assets/tow_click_open_webview_btn_320.gif");
                    if (resourceAsStream == null) {
                        resourceAsStream = ListenUtilTool.openAssetStream(activity, "tow_click_open_webview_btn_320.gif");
                    }
                }
                byte[] imageBytes = null;
                try {
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // Copies the stream one byte at a time; any failure, including a null stream,
                    // is caught and logged and leaves imageBytes null.
                    while (true) {
                        int read = resourceAsStream.read();
                        if (read == -1) {
                            break;
                        }
                        stream.write(read);
                    }
                    stream.flush();
                    imageBytes = stream.toByteArray();
                    resourceAsStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The image is Base64-encoded into the HTML itself, so loading it with a null base
                // URL needs no network access.
                String html = ""
                        + EtmobBase64.encodeToString(imageBytes, 0) + "";
                openButtonWebView.loadDataWithBaseURL(null, html, "text/html", null, null);
                openButtonWebView.setFocusable(true);
                openButtonWebView.setOnTouchListener(new OpenButtonTouchListener(this, x, y));
                // The overlay is ad-sized and centred over the ad; the button inside it is 100 by
                // 38 density-scaled units, right-aligned and vertically centred with a 10-pixel
                // right margin.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) adWidth, (int) adHeight);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                adContainer.addView(openButtonLayout, layoutParams);
                int buttonWidth = ListenScreenCalc.convertToScreenPixels(100, density);
                int buttonHeight = ListenScreenCalc.convertToScreenPixels(38, density);
                RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(buttonWidth,
                        buttonHeight);
                buttonParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                buttonParams.setMargins(0, 0, 10, 0);
                openButtonLayout.addView(openButtonWebView, buttonParams);
            }
            // A visible overlay means this call hides it: the slide-out moves the button right by
            // 30 scaled units plus its own width, and OpenButtonHideListener receives the
            // animation events.
            if (openButtonLayout.getVisibility() == View.VISIBLE) {
                if (slideOutAnimation == null) {
                    slideOutAnimation = new TranslateAnimation(0.0F,
                            ListenScreenCalc.convertToScreenPixels(30, density) + openButtonWebView.getWidth(), 0.0F, 0.0F);
                    slideOutAnimation.setDuration(200L);
                    slideOutAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
                    slideOutAnimation.setAnimationListener(new OpenButtonHideListener(this));
                }
                openButtonWebView.startAnimation(slideOutAnimation);
            } else {
                // Showing the overlay first tells the bridge the touch point plus the ad's sid and
                // type, then hides the close button so the two do not overlap.
                if (adWebView instanceof ListenBridgeWebView) {
                    ((ListenBridgeWebView) adWebView).jsBridge
                            .notifyOpenButton(touchX + "," + touchY, adResponse.getSid(), "" + adResponse.getType(), "2");
                }
                configInterface.setCloseButtonVisibility(View.GONE);
                openButtonLayout.setVisibility(View.VISIBLE);
                if (slideInAnimation == null) {
                    // Starts the button off to the right by the same distance the slide-out uses
                    // and moves it back to its resting place.
                    slideInAnimation = new TranslateAnimation(ListenScreenCalc.convertToScreenPixels(30, density)
                            + openButtonWebView.getWidth(), 0.0F, 0.0F, 0.0F);
                    slideInAnimation.setDuration(200L);
                    slideInAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
                }
                openButtonWebView.startAnimation(slideInAnimation);
            }
            // Runs only while the config leaves click counting to the SDK rather than to JS.
            if (!jsCountSent && !configCenter.getIsJsCount()) {
                try {
                    // Errors from starting the thread are swallowed; jsCountSent is still set, so
                    // no second attempt is made.
                    new ClickCountThread(this, x, y).start();
                } catch (Exception e) {}
                jsCountSent = true;
            }
        }
    }

    /**
     * Sends one form-encoded POST with connect and read timeouts of TIMEOUT_TIME. Returns the body
     * only for status 200; any other status or an exception gives null. The signature is the MD5
     * of CODE, appId, the ration type, rationKey and macId joined as strings. buildRequestParams
     * refreshes the last two just before, but appId is only set by buildRequestUrl, so that method
     * must run first or the literal text null is hashed. buildRequestParams runs outside the try,
     * so its exceptions reach the caller.
     */
    final String postAdRequest(String requestUrl) {
        String content = null;

        BasicHttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, TIMEOUT_TIME);
        HttpConnectionParams.setSoTimeout(params, TIMEOUT_TIME);
        // A new client is built for every call and shut down in the finally block, so no
        // connection state carries over between requests.
        HttpClient httpClient = new DefaultHttpClient(params);
        HttpPost postRequest = new HttpPost(requestUrl);

        //POST请求的认证
        postRequest.setHeader("AuthKey", "mogo_sdk");

        //获取POST请求需要的参数
        ArrayList<NameValuePair> postParameters = buildRequestParams();

        //POST请求的签名
        String key = CODE + appId + getRation().type + rationKey + macId;
        // Both headers are set before the entity is built, so a failure while encoding the form
        // still leaves a complete header set on the unsent request.
        String signature = MD5.MD5Encode(key);
        postRequest.setHeader("Signature", signature);

        try {
            postRequest.setEntity(new UrlEncodedFormEntity(postParameters, "UTF-8"));

            //发送POST请求
            HttpResponse response = httpClient.execute(postRequest);

            //如果返回200 OK
            if (response.getStatusLine().getStatusCode() == 200) {
                // The body is read in full as a string; parseAdResponse later takes this text.
                content = EntityUtils.toString(response.getEntity());
            } else {
                L.e("AdsMOGO SDK", "S2S StatusCode :" + response.getStatusLine().getStatusCode());
            }
        } catch (Exception ex) {
            L.e("AdsMOGO SDK", "httpRequesGetHtml err:" + ex);
        } finally {
            // Runs on success, on a non-200 status and on an exception, releasing the client's
            // connections in each case.
            httpClient.getConnectionManager().shutdown();
        }

        return content;
    }

    // 处理广告点击
    void handleClick(String link) {
        // Before dispatching, the bridge (if present) is told the link plus the ad's sid and type.
        // The landing type then picks the action: 1 and 4 send a SENDTO intent, 2 downloads, 3
        // opens the in-app browser, 5 dials, 7 uses ActivityLauncher, 10 opens media, 11 opens a
        // URI or package, and anything else sends a VIEW intent. Each branch that launches
        // directly calls reportClick, and most tell the bridge the click action too.
        if (adWebView != null && adWebView instanceof ListenBridgeWebView) {
            ((ListenBridgeWebView) adWebView).jsBridge.notifyClick(link, adResponse.getSid(), "" + adResponse.getType());
        }
        // The current config's JS URL list goes to every launcher, dialog and download service
        // below.
        List<String> urlList = adsMogoConfigInterfaceReference.get().getListenConfigCenter().adsMogoConfigDataList
                .getCurConfigData().getMogoJs();
        if (adResponse != null && activity != null) {
            int laType;
            // Ads built from the download-extension fields (ad_url2 or ad_html2) use the second
            // landing type; all others use the first.
            if (adResponse.isDownloadExtension()) {
                laType = adResponse.getLa_type2();
            } else {
                laType = adResponse.getLa_type();
            }
            Uri uri = Uri.parse(link);
            // Landing types 1 and 4 share this shape: a failed start is only logged, and the click
            // is reported regardless.
            if (laType == 1) {
                try {
                    Intent intent = new Intent("android.intent.action.SENDTO", uri);
                    activity.startActivity(intent);
                } catch (Exception e) {
                    L.e("AdsMOGO SDK", "s2s Can't mailto:" + e);
                }
                if (adWebView != null && adWebView instanceof ListenBridgeWebView) {
                    ((ListenBridgeWebView) adWebView).jsBridge.notifyClickAction(2);
                }
                reportClick();
            } else if (laType == 2) {
                // A lat of "0" after trimming takes the direct-download path; any other value
                // shows the app info dialog instead.
                if (adResponse.getLat().trim().equals("0")) {
                    // When the config asks for confirmation, the download starts only from the
                    // dialog's positive button, and no click is reported here.
                    if (configInterface.getDownloadIsShowDialog()) {
                        String title;
                        String message;
                        String positive;
                        String negative;
                        // The country code picks one of two sets of dialog texts; only the second
                        // set has English wording.
                        if (configCenter.getCountryCode().equalsIgnoreCase("")) {
                            title = "";
                            message = "\u786e\u5b9a\u8981\u4e0b\u8f7d\u5417?";
                            positive = "";
                            negative = "";
                        } else {
                            title = "Message";
                            message = "Are you sure you want to download?";
                            positive = "";
                            negative = "Cancel";
                        }
                        // DownloadConfirmListener receives the link and URL list to start the
                        // download; DownloadCancelListener handles the negative button.
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setMessage(message).setTitle(title)
                                .setPositiveButton(positive, new DownloadConfirmListener(this, link, urlList))
                                .setNegativeButton(negative, new DownloadCancelListener(this));
                        builder.create();
                        builder.show();
                        if (adWebView != null && adWebView instanceof ListenBridgeWebView) {
                            ((ListenBridgeWebView) adWebView).jsBridge
                                    .notifyDownloadPrompt("", "" + getRation().type, adResponse.getTitle(),
                                    "" + adResponse.getPromptInstall());
                        }
                    } else {
                        // No confirmation is needed here, so the download service starts straight
                        // away and the click is reported at once.
                        ListenUtilTool.startUpdateService(adResponse.getPromptInstall(), link, adResponse.getTitle(), activity,
                                adResponse.getPkg(), adResponse.getIurl(), adResponse.getRurl(), adResponse.getDurl(),
                                urlList);
                        if (adWebView != null && adWebView instanceof ListenBridgeWebView) {
                            ((ListenBridgeWebView) adWebView).jsBridge.notifyClickAction(2);
                        }
                        reportClick();
                    }
                } else {
                    // Only an explicit landscape configuration sets the flag, so undefined or
                    // square orientations are treated as portrait by ShowInfoDialog.
                    Configuration configuration = activity.getResources().getConfiguration();
                    boolean isLandscape = false;
                    int orientation = configuration.orientation;
                    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        isLandscape = true;
                    } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                        isLandscape = false;
                    }
                    if (adWebView != null && adWebView instanceof ListenBridgeWebView) {
                        ((ListenBridgeWebView) adWebView).jsBridge.notifyClickAction(2);
                    }
                    // The dialog gets the app icon, description, screenshots and download URLs;
                    // InfoDialogListener receives its events, and no click is reported from this
                    // branch.
                    new ShowInfoDialog(activity, adResponse.getAppIcon(), adResponse.getTitle(), adResponse.getApp_desc(),
                            adResponse.getAppImage(), link, adResponse.getPromptInstall(), adResponse.getPkg(),
                            adResponse.getIurl(), adResponse.getRurl(), adResponse.getDurl(), isLandscape,
                            configCenter.getPngSize(), new InfoDialogListener(this), urlList).show();
                    if (adWebView != null && adWebView instanceof ListenBridgeWebView) {
                        ((ListenBridgeWebView) adWebView).jsBridge
                                .notifyDownloadPrompt("", "" + getRation().type, adResponse.getTitle(),
                                "" + adResponse.getPromptInstall());
                    }
                }
            } else if (laType == 3) {
                if (adWebView != null && adWebView instanceof ListenBridgeWebView) {
                    ((ListenBridgeWebView) adWebView).jsBridge.notifyClickAction(1);
                }
                L.d("AdsMOGO SDK", "s2s La_type : 3");
                // The adapter is stored under its toString() key in both registries, and that key
                // is passed as sendClickSingleton, so the browser activity and this adapter share
                // one identifier.
                ClickRegistry.init();
                AdClickRegistry.getAdapterMap();
                String adapterKey = toString();
                try {
                    AdClickRegistry.getAdapterMap().put(adapterKey, this);
                    ClickRegistry.getClickMap().put(adapterKey, this);
                    Intent intent = new Intent(activity, ListenWebView.class);
                    Bundle bundle = new Bundle();
                    // The four download extras are added only when at least one of them is
                    // non-empty; title, promptInstall and link are always sent.
                    if (!TextUtils.isEmpty(adResponse.getDurl()) || !TextUtils.isEmpty(adResponse.getIurl())
                            || !TextUtils.isEmpty(adResponse.getRurl()) || !TextUtils.isEmpty(adResponse.getPkg())) {
                        bundle.putString("durl", adResponse.getDurl());
                        bundle.putString("", adResponse.getIurl());
                        bundle.putString("rurl", adResponse.getRurl());
                        bundle.putString("pkg", adResponse.getPkg());
                    }
                    bundle.putString("mogo_title", adResponse.getTitle());
                    bundle.putInt("promptInstall", adResponse.getPromptInstall());
                    bundle.putString("link", link);
                    bundle.putString("sendClickSingleton", adapterKey);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                    // The click is reported only after the in-app browser has started; if the
                    // start throws, the catch below reports it instead.
                    reportClick();
                } catch (Exception e) {
                    try {
                        // If the in-app browser cannot start, the key is dropped from
                        // ClickRegistry and the link goes to ActivityLauncher; the click is
                        // reported only if that launch succeeds.
                        ClickRegistry.getClickMap().remove(adapterKey);
                        ActivityLauncher.launch(activity, urlList, link);
                        if (adWebView != null && adWebView instanceof ListenBridgeWebView) {
                            ((ListenBridgeWebView) adWebView).jsBridge.notifyClickAction(2);
                        }
                        reportClick();
                    } catch (Exception e1) {
                        L.e("AdsMOGO SDK", "s2s startActivity err:" + e1);
                    }
                }
            } else if (laType == 4) {
                try {
                    Intent intent = new Intent("android.intent.action.SENDTO", uri);
                    activity.startActivity(intent);
                } catch (Exception e) {
                    L.e("AdsMOGO SDK", "s2s Can't sms:" + e);
                }
                if (adWebView != null && adWebView instanceof ListenBridgeWebView) {
                    ((ListenBridgeWebView) adWebView).jsBridge.notifyClickAction(2);
                }
                reportClick();
            } else if (laType == 5) {
                try {
                    // NEW_TASK is added only for the dial intent; the click is reported even when
                    // the dialer cannot start.
                    Intent intent = new Intent("android.intent.action.DIAL", uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                } catch (Exception e) {
                    L.e("AdsMOGO SDK", "s2s Can't call:" + e);
                }
                if (adWebView != null && adWebView instanceof ListenBridgeWebView) {
                    ((ListenBridgeWebView) adWebView).jsBridge.notifyClickAction(2);
                }
                reportClick();
            } else if (laType == 7) {
                try {
                    // A failed launch is logged, and the click is still reported after it.
                    ActivityLauncher.launch(activity, urlList, link);
                } catch (Exception e) {
                    L.e("AdsMOGO SDK", "s2s startActivity err:" + e);
                }
                if (adWebView != null && adWebView instanceof ListenBridgeWebView) {
                    ((ListenBridgeWebView) adWebView).jsBridge.notifyClickAction(2);
                }
                reportClick();
            } else if (laType == 10) {
                // The link's suffix, compared in lower case, picks an audio VIEW intent, a video
                // VIEW intent, or ActivityLauncher for anything else.
                if (link.toLowerCase().endsWith("")) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        intent.setDataAndType(uri, "audio/*");
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        L.e("AdsMOGO SDK", "s2s startActivity err(mp3):" + e);
                    }
                } else if (link.toLowerCase().endsWith("")) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        intent.setDataAndType(uri, "video/*");
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        L.e("AdsMOGO SDK", "s2s startActivity err(mp4):" + e);
                    }
                } else {
                    ActivityLauncher.launch(activity, urlList, link);
                }
                if (adWebView != null && adWebView instanceof ListenBridgeWebView) {
                    ((ListenBridgeWebView) adWebView).jsBridge.notifyClickAction(2);
                }
                reportClick();
            } else if (laType == 11) {
                // Type 11 reports the click before trying to open anything, so a failed launch
                // still counts as a click.
                if (adWebView != null && adWebView instanceof ListenBridgeWebView) {
                    ((ListenBridgeWebView) adWebView).jsBridge.notifyClickAction(2);
                }
                reportClick();
                try {
                    // A link containing a scheme separator is opened as a URI; otherwise the
                    // response's package is launched through its launcher intent, and any failure
                    // shows a short toast.
                    if (link.contains("://")) {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        intent.setData(uri);
                        activity.startActivity(intent);
                    } else {
                        Intent launchIntent = activity.getPackageManager()
                                .getLaunchIntentForPackage(adResponse.getPkg());
                        activity.startActivity(launchIntent);
                    }
                } catch (Exception e) {
                    L.w("AdsMOGO SDK", "onclick open activity err:" + e);
                    Toast.makeText(activity, "\u6253\u5f00\u5e94\u7528\u5931\u8d25", Toast.LENGTH_SHORT).show();
                }
            } else {
                // Unknown landing types open the link with a plain VIEW intent, and only a
                // successful start reports the click.
                try {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.setData(uri);
                    activity.startActivity(intent);
                    reportClick();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Downloads an image, decodes it, and writes it as PNG under the app's data directory, named
     * by the MD5 of imgString. The outcome goes to SharedPreferences as imgstate: 0 on success, 1
     * on any failure, including a null decode that makes compress throw. The bitmap is returned
     * only on success, so callers can test for null.
     */
    public final Bitmap cacheImage(String urlString, String imgString) {
        String filename = imgString;

        // The preferences file is named from the app id, "MOGO" and the original ration type, the
        // same name and type that handle() passes to SplashAd.
        SharedPreferences sp = activity.getSharedPreferences(
                configCenter.getAppid() + "MOGO" + rationType, Context.MODE_PRIVATE);
        Bitmap bm = null;
        boolean loaded = false;
        try {
            URL url = new URL(urlString);
            HttpURLConnection urlConnection = (HttpURLConnection) url
                    .openConnection();
            InputStream is = urlConnection.getInputStream();
            bm = BitmapFactory.decodeStream(is);
            String path = "/data/data/" + GetUserInfo.getPackageName(activity) + "/" + ListenUtilTool.getMd5(filename);
            FileOutputStream fileout = new FileOutputStream(path);
            bm.compress(Bitmap.CompressFormat.PNG, 100, fileout);
            is.close();
            urlConnection.disconnect();
            L.i("AdsMOGO SDK", "splashAD load img ok");
            loaded = true;
        } catch (Exception e) {
            L.e("AdsMOGO SDK", "splashAD network resource failed");
            e.printStackTrace();
        } finally {
            // 0：图片已缓存，1：加载失败
            sp.edit().putInt("imgstate", loaded ? 0 : 1).commit();
        }
        return loaded ? bm : null;
    }

    /**
     * Works out the ad's pixel size and posts loadAdView through AdLoadRunnable on the config
     * handler. The response's size string is read as "width,height": "300,250" gives 300 by 250, a
     * single value like "300" keeps 320 by 50, and "abc,50" fails to parse and resets to 320 by
     * 50. Both sides are then scaled by density. It also starts the base timer and marks this
     * adapter's own ad as the one shown.
     */
    final void initAdSize() {
        L.i("AdsMOGO SDK", "");
        // The timer runs until notifyAdResultSized or notifyAdResultWithCc stops it.
        startTimer();
        int w = 320;
        int h = 50;
        isAdShown = true;
        if (!TextUtils.isEmpty(adResponse.getWh())) {
            String[] sizes = adResponse.getWh().split(",");
            if (sizes.length > 1) {
                try {
                    w = Integer.parseInt(sizes[0]);
                    h = Integer.parseInt(sizes[1]);
                } catch (Exception e) {
                    w = 320;
                    h = 50;
                }
            }
        }
        adWidth = ListenScreenCalc.convertToScreenPixels(w, density);
        adHeight = ListenScreenCalc.convertToScreenPixels(h, density);
        // Without a config interface or handler nothing is posted, so the ad is never loaded from
        // this call.
        if (configInterface != null) {
            Handler handler = configInterface.getHandler();
            if (handler != null) {
                handler.post(new AdLoadRunnable(this));
            }
        }
    }

    /**
     * Fills requestUrlTemplate from device ids and domains, and stores appId for the later POST
     * signature. The MAC is stripped of colons, so "AA:BB:CC" becomes "AABBCC". Any exception,
     * such as a null id on which replace fails, is logged and null is returned.
     */
    final String buildRequestUrl() {
        String requestUrl = null;
        try {
            String imei = GetUserInfo.getImei(activity);
            String androidId = GetUserInfo.getAndroidId(activity);
            String mac = GetUserInfo.getIDByMAC(activity).replace(":", "");
            String utd = GetUserInfo.getDeviceID(activity);
            appId = configCenter.getAppid();
            String type = getRation().type + "";
            // pickThirdDomain may choose a random domain and record it on the ration and counter,
            // so later URLs from this ration use the same one.
            requestUrl = String.format(requestUrlTemplate, ListenRequestDomain.getSecondDomain(), pickThirdDomain(), CODE, appId, type, imei, androidId, mac, utd);
        } catch (Exception e) {
            L.e("AdsMOGO SDK", "getRequestUtl err:" + e);
        }

        return requestUrl;
    }

    /**
     * Returns the UTF-8 URL-encoded form; if the charset were unsupported, the input is returned
     * unchanged.
     */
    private static String urlEncode(String s) {
        try {
            s = URLEncoder.encode(s, "utf-8");
        } catch (UnsupportedEncodingException e) {}
        return s;
    }

    // 选取三级域名，未指定时随机选取并记录
    private String pickThirdDomain() {
        // A non-empty domain already on the ration is reused. Otherwise a random list index is
        // chosen as abs(nextInt) mod size; with three domains and nextInt -7 this is 7 mod 3 = 1.
        // The choice is saved on the ration and RIBAdcount. Any exception, including division by
        // zero for an empty list, saves and returns an empty domain instead.
        String thirdDomain;
        try {
            if (getRation().thirdDomain != null && !getRation().thirdDomain.equals("")) {
                thirdDomain = getRation().thirdDomain;
            } else {
                Random random = new Random();
                ArrayList<String> thirdDomains = ListenRequestDomain.getThirdDomains();
                int index = Math.abs(random.nextInt()) % thirdDomains.size();
                getRation().thirdDomain = thirdDomains.get(index);
                RIBAdcount.setThirdDomain(getRation().thirdDomain);
                thirdDomain = getRation().thirdDomain;
            }
        } catch (Exception e) {
            getRation().thirdDomain = "";
            RIBAdcount.setThirdDomain(getRation().thirdDomain);
            thirdDomain = "";
        }
        return thirdDomain;
    }

    /**
     * Collects every form value for the ad request, in a fixed order, and refreshes rationKey and
     * macId for the signature in postAdRequest. Width and height come from
     * adSizeWidth/adSizeHeight when the ad size is 3, from the configured size for banners with
     * positive width and height, and otherwise stay at "320" and an empty height.
     */
    private ArrayList<NameValuePair> buildRequestParams() {
        rationKey = getRation().key;
        String w = "320";
        String h = "";
        try {
            if (configCenter.getAdSize() == 3) {
                w = adSizeWidth + "";
                h = adSizeHeight + "";
            } else if (configCenter.getListenType() == ListenType.Banner && configCenter.getWidth() > 0 && configCenter.getHeight() > 0){
                w = configCenter.getWidth() + "";
                h = configCenter.getHeight() + "";
            }
        } catch (Exception e) {
            w = "320";
        }
        String app_name = GetUserInfo.getApplicationName(activity);
        String ua = userAgent;

        macId = GetUserInfo.getIDByMAC(activity);
        String imei = GetUserInfo.getImei(activity);
        String imsi = GetUserInfo.getImsi(activity);
        String net_state = GetUserInfo.getNetworkType(activity);
        L.d("AdsMOGO SDK", net_state + "");
        // Takes the first five characters of the IMSI; a shorter or null value throws out of this
        // method, and out of postAdRequest because that call sits before its try.
        String sub_imsi = GetUserInfo.getImsi(activity).substring(0, 5);
        String phone_brand_name = urlEncode(Build.MODEL);
        String osVer = "Android_" + Build.VERSION.RELEASE;
        String os_h = "";
        String os_w = "";
        // Screen width and height are sent only when the resolution array has both entries;
        // otherwise both stay empty.
        int[] resolution = ListenScreenCalc.getWidthAndHeight(activity);
        if (resolution.length > 1) {
            os_h = resolution[1] + "";
            os_w = resolution[0] + "";
        }
        // 操作系统版本号前加"Android_"
        L.i("AdsMOGO SDK", osVer + "");
        // 经纬度顺序互换
        String ll = "";
        // The stored pair is swapped, so "31.2,121.5" is sent as "121.5,31.2"; a value without a
        // comma sends an empty string.
        String ll_a = configCenter.getLatitudeAndlongitude();
        if (!TextUtils.isEmpty(ll_a)) {
            String[] temLl = ll_a.split(",");
            if (temLl.length > 1) {
                ll = temLl[1] + "," + temLl[0];
            }
        }
        L.i("AdsMOGO SDK", ll_a + "" + ll);

        // 测试模式为0，正式为1
        String updperson = "1";
        // Test mode sends "0" and normal mode "1".
        if (getRation().testmodel) {
            updperson = "0";
        }
        // 语言代码(ISO)
        String updperson_l = GetUserInfo.getLanguage();
        L.d("AdsMOGO SDK", updperson_l + "");
        String updperson_a = GetUserInfo.getAndroidId(activity);
        // 手机品牌
        String updperson_f = urlEncode(Build.MANUFACTURER);
        // 是否支持SD卡
        String isSDCard = String.valueOf(GetUserInfo.IsCanUseSdCard() ? 1 : 0);
        String lac = GetUserInfo.getLac(activity);
        String cellnumber = GetUserInfo.getCell(activity);
        String pix = density + "";
        String package_name = GetUserInfo.getPackageName(activity);
        // 屏幕方向：1竖屏，2横屏
        boolean isHorizontal = ListenScreenCalc.getScreenIsHorizontal(activity);
        // Also stored in screenOrientation for later use outside this method.
        if (isHorizontal) {
            screenOrientation = "2";
        } else {
            screenOrientation = "1";
        }
        // 是否为闪屏广告，默认否
        String isSplashAd = "2";
        // Splash requests (ad type 32) send "32" here; everything else sends "2".
        if (configCenter.getAdType() == 32) {
            isSplashAd = "32";
        }

        String utdid = ListenUtil.encodedId;
        // Tablets send "2", other devices "1".
        String tempDeviceType = "1";
        if (GetUserInfo.isTabletDevice(activity)) {
            tempDeviceType = "2";
        }
        // The connected-WiFi string and the content title, category, URL and keywords are logged
        // and then sent as the last values before utdid.
        String connectWifis = GetUserInfo.getConnectWifis(activity);
        String title = ListenContent.title;
        String cat = ListenContent.cat;
        String url = ListenContent.url;
        String k = ListenContent.keywords;  //获取关键字
        L.d("AdsMOGO SDK", "s2s banner P39: " + connectWifis);
        L.d("AdsMOGO SDK", tempDeviceType + "" + pix);
        L.d("AdsMOGO SDK", "s2s banner P40: " + title);
        L.d("AdsMOGO SDK", "s2s banner P41: " + cat);
        L.d("AdsMOGO SDK", "s2s banner P42: " + url);
        L.d("AdsMOGO SDK", "s2s banner P43: " + k);

        ArrayList<NameValuePair> requestParams = new ArrayList<NameValuePair>();

        requestParams.add(new BasicNameValuePair("", rationKey));
        L.d("AdsMOGO SDK", w + "");
        L.d("AdsMOGO SDK", h + "");
        requestParams.add(new BasicNameValuePair("", w));
        requestParams.add(new BasicNameValuePair("", h));
        requestParams.add(new BasicNameValuePair("", "2"));
        requestParams.add(new BasicNameValuePair("", app_name));
        requestParams.add(new BasicNameValuePair("", ua));
        requestParams.add(new BasicNameValuePair("", macId));
        requestParams.add(new BasicNameValuePair("", imei));
        requestParams.add(new BasicNameValuePair("", imsi));
        requestParams.add(new BasicNameValuePair("", net_state));
        requestParams.add(new BasicNameValuePair("", sub_imsi));
        requestParams.add(new BasicNameValuePair("", phone_brand_name));

        // osVer always begins with "Android_", so these three checks always pass and the version,
        // height and width are always sent.
        if (!TextUtils.isEmpty(osVer))
            requestParams.add(new BasicNameValuePair("", osVer));
        if (!TextUtils.isEmpty(osVer))
            requestParams.add(new BasicNameValuePair("", os_h));
        if (!TextUtils.isEmpty(osVer))
            requestParams.add(new BasicNameValuePair("", os_w));
        requestParams.add(new BasicNameValuePair("", ll));

        requestParams.add(new BasicNameValuePair("", updperson));
        requestParams.add(new BasicNameValuePair("", updperson_l));
        requestParams.add(new BasicNameValuePair("", updperson_a));
        requestParams.add(new BasicNameValuePair("", updperson_f));
        requestParams.add(new BasicNameValuePair("", isSDCard));
        requestParams.add(new BasicNameValuePair("", lac));
        requestParams.add(new BasicNameValuePair("", cellnumber));
        requestParams.add(new BasicNameValuePair("", pix));
        requestParams.add(new BasicNameValuePair("", package_name));
        requestParams.add(new BasicNameValuePair("", screenOrientation));
        requestParams.add(new BasicNameValuePair("", isSplashAd));
        requestParams.add(new BasicNameValuePair("", utdid));
        // The banner's screen position from handle(), for example "0,1720".
        requestParams.add(new BasicNameValuePair("", bannerLeft + "," + bannerTop));
        requestParams.add(new BasicNameValuePair("", tempDeviceType));
        // Splash requests add the ad position and adsize "12"; ad type 2 sends adsize "15" for
        // banners with a custom positive size and "1" otherwise; other types send no adsize.
        if (configCenter.getAdType() == 32) {
            requestParams.add(new BasicNameValuePair("", configCenter.getAdps() + ""));
            requestParams.add(new BasicNameValuePair("adsize", "12"));
        } else if (configCenter.getAdType() == 2) {
            if (configCenter.getListenType() == ListenType.Banner && configCenter.getWidth() > 0 && configCenter.getHeight() > 0){
                requestParams.add(new BasicNameValuePair("adsize", "15"));
            } else
                requestParams.add(new BasicNameValuePair("adsize", "1"));
        }
        requestParams.add(new BasicNameValuePair("", connectWifis));
        requestParams.add(new BasicNameValuePair("", title));
        requestParams.add(new BasicNameValuePair("", cat));
        requestParams.add(new BasicNameValuePair("", url));
        requestParams.add(new BasicNameValuePair("", k));

        // This utdid comes from GetUserInfo and is separate from ListenUtil.encodedId, which was
        // added earlier.
        requestParams.add(new BasicNameValuePair("utdid", GetUserInfo.getUtdid(activity)));
        return requestParams;
    }

    /**
     * 解析S2S广告响应XML，预处理出错时返回null
     *
     * @param XMLString
     * @return 广告实体，XML里无数据时为null
     */
    public final S2sAdEntity parseAdResponse(String XMLString) throws IOException, XmlPullParserException {
        // Parses in two passes. The first pass reads a package name and an opt code; when both are
        // present and that package is installed, opt 0 rebuilds the XML from selected fragments
        // and opt 1 switches to the download-extension fields. The second pass pull-parses the XML
        // into the entity. For rich-media ads it then fetches the ad URL's HTML over the network,
        // so this method must not run on the UI thread. Finally it may replace the ration's nid
        // and hands the click and impression lists to the counter.
        S2sAdEntity s2sEntity = null;
        L.v("AdsMOGO SDK", XMLString + "");
        boolean dl_extension = false; //xml 下载扩展标识
        int type_extension = -1;        // xml 下载类型

        try {
            AdXmlParseResult xprse = parseResponseXml(new ByteArrayInputStream(XMLString.getBytes()), "", "opt");
            String sType = "";
            String code = "";
            if (xprse != null) {
                sType = xprse.getPackageName();
                code = xprse.getOpt();
            }
            L.e("AdsMOGO SDK", sType + "" + " opt == " + code);
            // When either value is missing, the XML is parsed as received, with the extension
            // fields off.
            if (TextUtils.isEmpty(sType) || TextUtils.isEmpty(code)) {
                //有一个为空就不做处理
            } else {
                boolean blstate = RepeatCheck.isAppInstalled(activity, sType);
                if (blstate) {
                    // A non-numeric opt throws here and is caught below, so the whole method
                    // returns null.
                    switch (Integer.parseInt(code)) {
                        case 0:
                            // Case 0 rebuilds the document from extracted fragments. If the first
                            // marker is present, four fragments are joined; if only a networks
                            // block exists, a type element holding the original ration type is
                            // placed before the networks and two other fragments; otherwise null
                            // is returned.
                            if (XMLString.indexOf("") != -1) {
                                String MogoADJson = extractTag("", XMLString);
                                String net = extractTag("networks", XMLString);
                                String sdkimpurl = extractTag("sdkimp_url", XMLString);
                                String excarticleid = extractTag("", XMLString);
                                XMLString = "" + MogoADJson + net + sdkimpurl + excarticleid + "</MogoADJson>";
                                L.d("AdsMOGO SDK", "Remove duplicate  : " + XMLString);
                            } else if (XMLString.indexOf("<networks>") != -1) {
                                String net = extractTag("networks", XMLString);
                                String sdkimpurl = extractTag("sdkimp_url", XMLString);
                                String excarticleid = extractTag("", XMLString);
                                XMLString = "" + rationType + "</type>" + net + sdkimpurl + excarticleid + "</MogoADJson>";
                                L.d("AdsMOGO SDK", "Remove duplicate  : " + XMLString);
                            } else {
                                L.e("AdsMOGO SDK", "Remove duplicate : ad2 does not exist");
                                return s2sEntity;
                            }
                            break;
                        case 1:
                            // Case 1 turns the extension on when ad_url2, ad_html2 or a networks
                            // block is present, and returns null when none is.
                            if (XMLString.indexOf("<ad_url2>") != -1 && XMLString.indexOf("<ad_html2>") != -1) {
                                type_extension = 1;
                                dl_extension = true;
                                L.d("AdsMOGO SDK", "Download extensions : ad_url2 and ad_html2 is exist ");
                            } else if (XMLString.indexOf("<ad_url2>") != -1) {
                                type_extension = 1;
                                dl_extension = true;
                                L.d("AdsMOGO SDK", "Download extensions : ad_url2 is exist ");
                            } else if (XMLString.indexOf("<ad_html2>") != -1) {
                                type_extension = 1;
                                dl_extension = true;
                                L.d("AdsMOGO SDK", "Download extensions : ad_html2 is exist ");
                            } else if (XMLString.indexOf("<networks>") != -1) {
                                type_extension = 1;
                                dl_extension = true;
                            } else {
                                L.e("AdsMOGO SDK", "Download extensions : ad_url2 and ad_html2 not exist");
                                return s2sEntity;
                            }
                            break;
                        // Any other opt value keeps the original ad_url and ad_html fields.
                        default:
                            dl_extension = false;
                    }
                } else {
                    L.e("AdsMOGO SDK", "");
                    dl_extension = false;
                }
                if (XMLString.indexOf("") != -1) {
                    String code_s = extractTag("", XMLString);
                    XMLString = XMLString.replace(code_s, "").replace("", "");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        XmlPullParserFactory pullParserFactory;

        pullParserFactory = XmlPullParserFactory.newInstance();
        XmlPullParser parser = pullParserFactory.newPullParser();
        // The second pass reads the original or rebuilt XMLString; the rebuilt string holds only
        // the fragments kept above.
        parser.setInput(new ByteArrayInputStream(XMLString.getBytes()), "UTF-8");

        int eventType = parser.getEventType();
        String currentTag = null;
        // 当前<url>所属列表：0展示 1点击 2开屏图片 3js 4应用图片 5SDK展示 6SDK点击
        int urlListType = -1;

        // networks collects one network entry's child tags until that entry's end tag; ration is
        // the entry being built.
        L.i("AdsMOGO SDK", "PullParseXML start");
        HashMap<String, String> networks = null;
        Ration ration = null;
        while (eventType != XmlPullParser.END_DOCUMENT) {
            currentTag = parser.getName();
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    break;

                case XmlPullParser.START_TAG:
                    // Every setter below checks that the root element was seen, so tags before it
                    // are ignored.
                    if ("MogoADJson".equals(currentTag)) {
                        s2sEntity = new S2sAdEntity();
                    } else if ("".equals(currentTag)) {
                        if (s2sEntity != null) {
                            s2sEntity.setPromptInstall(Integer.parseInt(parser.nextText()));
                        }
                    } else if ("status".equals(currentTag)) {
                        if (s2sEntity != null) {
                            s2sEntity.setStatus(Integer.parseInt(parser.nextText()));
                        }
                    } else if ("cc".equals(currentTag)) {
                        if (s2sEntity != null) {
                            s2sEntity.setCc(true);
                            s2sEntity.setCc(parser.nextText());
                        }
                    } else if ("ad_url".equals(currentTag) && dl_extension == false) { //原URL赋值
                        if (s2sEntity != null) {
                            s2sEntity.setAd_url(parser.nextText());
                        }
                    } else if ("ad_html".equals(currentTag) && dl_extension == false) {  //原HTML赋值
                        if (s2sEntity != null) {
                            s2sEntity.setAd_html(parser.nextText());
                        }
                    } else if ("ad_url2".equals(currentTag) && type_extension == 1 && dl_extension == true) {
                        if (s2sEntity != null) {
                            s2sEntity.setAd_url(parser.nextText());
                            s2sEntity.setDownloadExtension(true);
                        }
                    } else if ("ad_html2".equals(currentTag) && type_extension == 1 && dl_extension == true) {
                        if (s2sEntity != null) {
                            s2sEntity.setAd_html(parser.nextText());
                            s2sEntity.setDownloadExtension(true);
                        }
                    } else if ("la_type".equals(currentTag)) {
                        if (s2sEntity != null) {
                            s2sEntity.setLa_type(Integer.parseInt(parser.nextText()));
                        }
                    } else if ("la_type2".equals(currentTag)) {
                        if (s2sEntity != null) {
                            s2sEntity.setLa_type2(Integer.parseInt(parser.nextText()));
                        }
                    } else if ("type".equals(currentTag)) {
                        if (s2sEntity != null) {
                            // The shared ration's type is overwritten at once, so later
                            // signatures, nid checks and counts use the response's type rather
                            // than the configured one.
                            s2sEntity.setType(Integer.parseInt(parser.nextText()));
                            getRation().type = s2sEntity.getType();
                        }
                    } else if ("".equals(currentTag)) {
                        if (s2sEntity != null) {
                            s2sEntity.setWh(parser.nextText());
                        }
                    } else if ("".equals(currentTag)) {
                        if (s2sEntity != null) {
                            s2sEntity.setRm(Integer.parseInt(parser.nextText()));
                        }
                    } else if ("".equals(currentTag)) {
                        if (s2sEntity != null) {
                            s2sEntity.setSid(parser.nextText());
                        }
                    } else if ("adid".equals(currentTag)) { //(s2s用于防重)
                        if (s2sEntity != null) {
                            s2sEntity.setAdid(parser.nextText());
                        }
                    } else if ("".equals(currentTag)) {
                        // These list-type tags hold no text themselves; they only set urlListType
                        // so that the url elements that follow go into the matching list.
                        if (s2sEntity != null) {
                            urlListType = 0;
                        }
                    } else if ("".equals(currentTag)) {
                        if (s2sEntity != null) {
                            urlListType = 1;
                        }
                    } else if ("ad_splash".equals(currentTag)) {
                        if (s2sEntity != null) {
                            urlListType = 2;
                        }
                    } else if ("jsurl".equals(currentTag)) {
                        if (s2sEntity != null) {
                            urlListType = 3;
                        }
                    } else if ("sdkimp_url".equals(currentTag)) {
                        if (s2sEntity != null) {
                            urlListType = 5;
                        }
                    } else if ("".equals(currentTag)) {
                        if (s2sEntity != null) {
                            urlListType = 6;
                        }
                    }
                    else if ("durl".equals(currentTag)) {
                        if (s2sEntity != null) {
                            s2sEntity.setDurl(parser.nextText());
                        }
                    } else if ("".equals(currentTag)) {
                        if (s2sEntity != null) {
                            s2sEntity.setIurl(parser.nextText());
                        }
                    } else if ("rurl".equals(currentTag)) {
                        if (s2sEntity != null) {
                            s2sEntity.setRurl(parser.nextText());
                        }
                    } else if ("pkg".equals(currentTag)) {
                        if (s2sEntity != null) {
                            s2sEntity.setPkg(parser.nextText());
                        }
                    } else if ("name".equals(currentTag)) {
                        if (s2sEntity != null) {
                            s2sEntity.setTitle(parser.nextText());
                        }
                    } else if ("".equals(currentTag)) {
                        if (s2sEntity != null) {
                            s2sEntity.setDr(parser.nextText());
                        }
                    }
                    else if ("".equals(currentTag)) {
                        if (s2sEntity != null) {
                            s2sEntity.setAdt(parser.nextText());
                        }
                    } else if ("".equals(currentTag)) {
                        if (s2sEntity != null) {
                            s2sEntity.setAde(parser.nextText());
                        }
                    } else if ("link".equals(currentTag)) {
                        if (s2sEntity != null) {
                            s2sEntity.setLink(parser.nextText());
                        }
                    } else if ("url".equals(currentTag)) {
                        // The first url of each kind creates its list and later ones append to it;
                        // the splash kind keeps only the last image URL, and urls before any list
                        // tag are skipped.
                        if (s2sEntity == null)
                            break;
                        switch (urlListType) {
                            case 2:
                                s2sEntity.setImgUrl(parser.nextText());
                                break;
                            case 1:
                                if (s2sEntity.getClk_url() == null) {
                                    ArrayList<String> array = new ArrayList<String>();
                                    array.add(parser.nextText());
                                    s2sEntity.setClk_url(array);
                                } else {
                                    s2sEntity.getClk_url().add(parser.nextText());
                                }
                                break;
                            case 0:
                                if (s2sEntity.getImp_url() == null) {
                                    ArrayList<String> array = new ArrayList<String>();
                                    array.add(parser.nextText());
                                    s2sEntity.setImp_url(array);
                                } else {
                                    s2sEntity.getImp_url().add(parser.nextText());
                                }
                                break;
                            case 3:
                                if (s2sEntity.getMogo_adjs_url() == null) {
                                    ArrayList<String> array = new ArrayList<String>();
                                    array.add(parser.nextText());
                                    s2sEntity.setMogo_adjs_url(array);
                                } else {
                                    s2sEntity.getMogo_adjs_url().add(parser.nextText());
                                }
                                break;
                            case 5:
                                if (s2sEntity.getSdk_imp_url() == null) {
                                    ArrayList<String> array = new ArrayList<String>();
                                    array.add(parser.nextText());
                                    s2sEntity.setSdk_imp_url(array);
                                } else {
                                    s2sEntity.getSdk_imp_url().add(parser.nextText());
                                }
                                break;
                            case 6:
                                if (s2sEntity.getSdk_clk_url() == null) {
                                    ArrayList<String> array = new ArrayList<String>();
                                    array.add(parser.nextText());
                                    s2sEntity.setSdk_clk_url(array);
                                } else {
                                    s2sEntity.getSdk_clk_url().add(parser.nextText());
                                }
                                break;
                            case 4:
                                if (s2sEntity.getAppImage() == null) {
                                    List<String> array = new ArrayList<String>();
                                    array.add(parser.nextText());
                                    s2sEntity.setAppImage(array);
                                } else {
                                    s2sEntity.getAppImage().add(parser.nextText());
                                }
                                break;
                            default:
                                break;
                        }
                    } else if ("ssid".equals(currentTag)) {
                        if (s2sEntity != null) {
                            s2sEntity.setSsid(parser.nextText());
                        }
                    } else if ("networks".equals(currentTag)) {
                        if (s2sEntity != null) {
                            // A fresh list each time the tag appears, so a second networks block
                            // replaces entries from an earlier one.
                            s2sEntity.setNetworks(new ArrayList<Ration>());
                        }
                    } else if ("".equals(currentTag)) {
                        if (s2sEntity != null) {
                            // A network entry's type comes from the element's first attribute; a
                            // non-numeric value throws out of the method, since the pull loop has
                            // no catch.
                            ration = new Ration();
                            ration.type = Integer.parseInt(parser.getAttributeValue(0));
                            networks = new HashMap<String, String>();
                        }
                    } else if ("lat".equals(currentTag)) {
                        if (s2sEntity != null) {
                            s2sEntity.setLat(parser.nextText());
                        }
                    }
                    // 应用墙字段
                    else if ("package".equals(currentTag)) {
                        if (s2sEntity != null) {
                            s2sEntity.setPn(parser.nextText());
                        }
                    } else if ("icon".equals(currentTag)) {
                        if (s2sEntity != null) {
                            s2sEntity.setAppIcon(parser.nextText());
                        }
                    } else if ("des".equals(currentTag)) {
                        if (s2sEntity != null) {
                            s2sEntity.setApp_desc(parser.nextText());
                        }
                    } else if ("images".equals(currentTag)) {
                        // The image list is reset and urlListType is set to 4, so following url
                        // elements become app screenshots.
                        if (s2sEntity != null) {
                            s2sEntity.setAppImage(new ArrayList<String>());
                            urlListType = 4;
                        }
                    } else {
                        // Unrecognised tags are stored only while a network entry is open, keyed
                        // by tag name; anywhere else they are skipped.
                        if (networks != null && s2sEntity != null)
                            networks.put(currentTag, parser.nextText());
                    }
                    break;
                case XmlPullParser.END_TAG:
                    // nextText leaves the parser on each child's own end tag and the loop's next()
                    // steps past it, so the first END_TAG seen here closes the entry. Two children
                    // give a JSON object of both; a single child gives its raw text as the key.
                    // Empty results and entries without a Ration are dropped.
                    if (networks != null) {
                        // 平台配置：多个字段转为JSON，单个字段直接取值
                        String json = "";
                        if (networks.size() > 1) {
                            json = mapToJson(networks);
                        } else {
                            Iterator<String> iter = networks.keySet().iterator();
                            if (iter.hasNext()) {
                                json = networks.get(iter.next());
                            }
                        }
                        if (TextUtils.isEmpty(json) || ration == null) {
                            //为空则不加入
                        } else {
                            ration.key = json;
                            ArrayList<Ration> rations = s2sEntity.getNetworks();
                            if (rations != null) {
                                rations.add(ration);
                            }
                        }
                        // The map is cleared and nulled so no later end tag can add the same entry
                        // twice.
                        networks.clear();
                        networks = null;
                    }
                    break;

                default:
                    break;
            }
            eventType = parser.next();
        }
        L.i("AdsMOGO SDK", "PullParseXML end");
        try {
            // Rich-media ads that have a URL get their HTML fetched now and stored, so loadAdView
            // can inject its scripts before loading; failures are only logged.
            if (s2sEntity.getRm() == 1) {
                if (!TextUtils.isEmpty(s2sEntity.getAd_url())) {
                    ListenNetWorkHelper ech = new ListenNetWorkHelper();
                    String html = ech.getContentByGetType(s2sEntity.getAd_url());
                    s2sEntity.setRmHtml(html);
                    L.e("AdsMOGO SDK", "");
                }
            }
        } catch (Exception e) {
            L.e("AdsMOGO SDK", "" + e);
        }
        if (s2sEntity != null) {
            try {
                if (!TextUtils.isEmpty(s2sEntity.getAdid())) {
                    // For types 1027 and 2027 the response adid becomes the ration's nid, which
                    // later nid-and-type keys then use.
                    if (s2sEntity.getType() == 1027 || s2sEntity.getType() == 2027) {    //此类平台用adid作为nid
                        getRation().nid = s2sEntity.getAdid();
                    }
                }
                // Splash requests (ad type 32) skip handing the click and impression lists to the
                // counter.
                if (RIBAdcount != null && configCenter.getAdType() != 32) {
                    if (s2sEntity.getClk_url() != null) {
                        RIBAdcount.setClickList(s2sEntity.getClk_url());
                    }
                    if (s2sEntity.getImp_url() != null) {
                        RIBAdcount.setImpList(s2sEntity.getImp_url());
                    }
                }
            } catch (Exception e) {
                L.e("AdsMOGO SDK", "s2sEntity adid e:" + e);
            }
        }
        return s2sEntity;
    }

    /**
     * 从响应XML中取出包名和opt标签的值
     *
     * @param inputStream
     * @return 解析结果，异常时为null
     */
    private AdXmlParseResult parseResponseXml(InputStream inputStream, String xmlRoot, String code) {
        // Reads only the opt code and the package-name field under the root element; both stay
        // unset unless the root was seen first. Any parse error returns null, which the caller
        // treats like missing values.
        AdXmlParseResult adsMogoAdEntity = null;

        XmlPullParserFactory pullParserFactory;
        try {
            pullParserFactory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = pullParserFactory.newPullParser();
            parser.setInput(inputStream, "UTF-8");

            int eventType = parser.getEventType();
            String currentTag = null;

            while (eventType != XmlPullParser.END_DOCUMENT) {
                currentTag = parser.getName();

                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if ("MogoADJson".equals(currentTag)) {
                            adsMogoAdEntity = new AdXmlParseResult(this);
                        } else if (xmlRoot.equals(currentTag) && adsMogoAdEntity != null) {
                            adsMogoAdEntity.setPackageName(parser.nextText());
                        } else if (code.equals(currentTag) && adsMogoAdEntity != null) {
                            adsMogoAdEntity.setOpt(parser.nextText());
                        }
                        break;
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            adsMogoAdEntity = null;
        }
        return adsMogoAdEntity;
    }

    // 提取指定标签及其内容
    private static String extractTag(String tag, String s) {

        // Returns the first occurrence of the tag with its content, wrapped again in the tag. For
        // "networks" in "<a><networks>X</networks></a>" it returns "<networks>X</networks>". An
        // absent tag, or "<t></t>" with no content, gives an empty string.
        String extract = "";
        try {
            if (s.indexOf("<" + tag + ">") != -1) {
                String[] values = s.split("<" + tag + ">");
                if (values != null && values.length > 1) {
                    // Content is cut at the first closing tag, so nested tags of the same name end
                    // the fragment early.
                    String[] extract_value = values[1].split("</" + tag + ">");
                    if (extract_value != null && extract_value.length > 0)
                        extract = extract_value[0];
                }
                s.replace(extract, "").replace("<" + tag + "></" + tag + ">", "");
            }
        } catch (Exception e) {
            L.e("AdsMOGO SDK", e.getMessage());
        }
        if (extract.equals("") || tag.equals("")) return extract;
        return "<" + tag + ">" + extract + "</" + tag + ">";
    }

    /**
     * Counting happens here only when the config leaves click counting to the SDK: the core counts
     * the ration, and the network chain, if any, is told the clicked ad id and type.
     */
    final void reportClick() {
        L.e("AdsMOGO SDK", "s2s sendClickCount  " + configCenter.getIsJsCount());

        if (!configCenter.getIsJsCount()) {

            try {
                ListenCore core = adsMogoCoreReference.get();
                if (core != null) {
                    core.countClick(getRation());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if(networkChain != null && adResponse != null)
                networkChain.sendClick(adResponse.getAdid(), adResponse.getType() + "");
        }

    }

    // 创建并加载广告视图
    void loadAdView() {
        // A null response counts as a failure. Rich-media ads (rm 1) go into a ListenRMWebView,
        // with the mraid.js reference replaced by two script tags. Only when that reference is
        // found after position 0 is the HTML loaded, a 10-second timer started and the method
        // ended; otherwise it falls through and a ListenBridgeWebView replaces adWebView.
        if (activity != null) {
            if (adResponse == null) {
                notifyAdResultWithCc(false, null, false);
            } else {
                if (adResponse.getRm() == 1) {
                    adWebView = new ListenRMWebView(activity, new RmWebViewListener(this), true);
                    adWebView.setOnTouchListener(new RmTouchListener(this));
                    int rmLoaded;
                    if (!TextUtils.isEmpty(adResponse.getAd_url())) {
                        String rmHtml = adResponse.getRmHtml();
                        if (rmHtml != null && rmHtml.indexOf("mraid.js") > 0) {
                            rmHtml = rmHtml.replace("\"mraid.js\"",
                                    String.format(domainTemplate, "\"http", "", "adsmogo")
                                    + "/SDK/IOS/rm/mogoRM/android_mogo_bridge.js\"></script><script type=\"application/javascript\" src=\""
                                    + String.format(domainTemplate, "http", "", "adsmogo")
                                    + "/SDK/IOS/rm/mogoRM/android_mraid.js\"");
                            rmLoaded = 1;
                        } else {
                            rmLoaded = 0;
                        }
                        L.d("AdsMOGO SDK", ">>rmHtml>>" + rmHtml);
                        if (rmLoaded != 0) {
                            // The ad URL serves as base URL, so relative links in the fetched HTML
                            // resolve against the ad's own location.
                            adWebView.loadDataWithBaseURL(adResponse.getAd_url(), rmHtml, "text/html", "UTF-8", null);
                        }
                    } else if (!TextUtils.isEmpty(adResponse.getAd_html())) {
                        String ad_html = adResponse.getAd_html();
                        if (ad_html.indexOf("mraid.js") > 0) {
                            ad_html = ad_html.replace("\"mraid.js\"",
                                    String.format(domainTemplate, "\"http", "", "adsmogo")
                                    + "/SDK/IOS/rm/mogoRM/android_mogo_bridge.js\"></script><script type=\"application/javascript\" src=\""
                                    + String.format(domainTemplate, "http", "", "adsmogo")
                                    + "/SDK/IOS/rm/mogoRM/android_mraid.js\"");
                            rmLoaded = 1;
                        } else {
                            rmLoaded = 0;
                        }
                        L.d("AdsMOGO SDK", ">>rmHtml>>" + ad_html);
                        if (rmLoaded != 0) {
                            adWebView.loadDataWithBaseURL(null, ad_html, "text/html", "UTF-8", null);
                        }
                    } else {
                        rmLoaded = 0;
                    }
                    if (rmLoaded != 0) {
                        // The longer timer covers rich-media loading; this path returns before
                        // S2sTouchListener is attached.
                        startTimer(10000);
                        return;
                    }
                }
                adWebView = new ListenBridgeWebView(activity, configCenter.getIsJsCount());
                adWebView.setWebViewClient(new S2sWebViewClient(this));
                adWebView.getSettings().setJavaScriptEnabled(true);
                adWebView.getSettings().setDefaultTextEncodingName("UTF-8");
                adWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
                // Software rendering is set through reflection, so the call runs only where the
                // method and constant exist; failures are ignored. The background is made
                // transparent on every SDK level.
                if (Build.VERSION.SDK_INT >= 11) {
                    // 通过反射关闭硬件加速
                    try {
                        adWebView.getClass().getMethod("setLayerType", int.class, Paint.class)
                                .invoke(adWebView, View.class.getField("LAYER_TYPE_SOFTWARE").getInt(View.class), null);
                    } catch (Exception e) {}
                    adWebView.setBackgroundColor(0);
                } else {
                    adWebView.setBackgroundColor(0);
                }
                // The view is added hidden; notifyAdResultSized makes it visible only on success.
                if (!TextUtils.isEmpty(adResponse.getAd_url()) || !TextUtils.isEmpty(adResponse.getAd_html())) {
                    adWebView.setVisibility(View.INVISIBLE);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) adWidth,
                            (int) adHeight);
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                    configInterface.addMogoView(adWebView, layoutParams);
                }
                // A URL takes priority over inline HTML and always sets mode 0; inline HTML sets 1
                // only when it contains the load-action URL, and 0 otherwise.
                if (!TextUtils.isEmpty(adResponse.getAd_url())) {
                    mogoJsState = 0;
                    adWebView.loadUrl(adResponse.getAd_url());
                } else if (!TextUtils.isEmpty(adResponse.getAd_html())) {
                    String ad_html = adResponse.getAd_html();
                    String loadAction = String.format(domainTemplate, "adsmogo", "www", "adsmogo") + "?action=load";
                    mogoJsState = ad_html.indexOf(loadAction) == -1 || ad_html.indexOf(loadAction) == -1 ? 0 : 1;
                    L.d("AdsMOGO SDK", "s2s adsmogoJs : " + mogoJsState);
                    adWebView.loadDataWithBaseURL(null, adResponse.getAd_html(), "text/html", "UTF-8", null);
                } else {
                    L.e("AdsMOGO SDK", "s2s Ad_url and Ad_html is null");
                    // Neither a URL nor HTML means nothing can be shown, so failure is reported at
                    // once.
                    notifyAdResult(false, null);
                }
                adWebView.setOnTouchListener(new S2sTouchListener(this));
            }
        }
    }

    // 随机选取三级域名拼接点击地址模板
    String buildClickUrlTemplate() {
        // nextDouble lies in [0, 1), so the index is always a valid position in [0, size); with
        // four domains, 0.6 gives index 2. The result still has clickPathTemplate's ten
        // placeholders unfilled.
        int index = (int) (new Random().nextDouble() * ListenRequestDomain.getThirdDomains().size());
        return "" + ListenRequestDomain.getSecondDomain()
                + ListenRequestDomain.getThirdDomains().get(index) + clickPathTemplate;
    }

    // 依次请求响应中的下级平台，没有时直接展示本广告
    void loadNextNetwork() {
        // With networks [A, B], the first call copies the list and loads A, the next loads B, and
        // the third finds it empty and shows this adapter's own ad through initAdSize. A response
        // without a network list goes straight to initAdSize, and a missing response reports
        // failure.
        L.i("AdsMOGO SDK", "");
        if (adResponse != null) {
            ArrayList<Ration> networks = adResponse.getNetworks();
            if (networks == null) {
                initAdSize();
            } else {
                if (pendingNetworks == null) {
                    // The copy is made once and reused, so later calls keep working through the
                    // remaining entries while the response's own list stays whole.
                    pendingNetworks = (ArrayList<Ration>) networks.clone();
                }
                if (networkChain == null) {
                    networkChain = new NetworkChainLoader(this, (ListenLayout) configInterface);
                }
                if (pendingNetworks != null) {
                    if (pendingNetworks.size() <= 0) {
                        initAdSize();
                    } else {
                        networkChain.loadRation(pendingNetworks.remove(0));
                    }
                }
            }
        } else {
            notifyAdResultWithCc(false, null, false);
        }
    }

    public final void reportImpression() {
        // Loads every URL in loadUrls into the ad view first, then builds a handshake URL that
        // carries the impression and click lists and the ad size and loads that too. With no ad
        // view nothing is loaded or sent.
        if (adWebView != null) {
            for (int i = 0; i < loadUrls.size(); i++) {
                String u = loadUrls.get(i) + "";
                adWebView.loadUrl(u);
            }
        } else {
            L.d("AdsMOGO SDK", "");
            return;
        }
        // "24,25" is sent when ListenUtil reports channel 24 support, otherwise "25".
        String mImpressionFor = ListenUtil.supportsChannel24(activity)?"24,25":"25";
        JSONArray mA_a = new JSONArray();
        JSONArray mA_c = new JSONArray();
        if(adResponse != null && adResponse.getImp_url() != null && adResponse.getImp_url().size()>0) {
            ArrayList<String> impUrls = adResponse.getImp_url();
            for(int i=0;i<impUrls.size();i++) {
                mA_a.put(impUrls.get(i));
            }
        }

        if(adResponse != null && adResponse.getClk_url() != null && adResponse.getClk_url().size()>0) {
            ArrayList<String> clkUrls = adResponse.getClk_url();
            for(int i=0;i<clkUrls.size();i++) {
                mA_c.put(clkUrls.get(i));
            }
        }

        String mAw = "";
        String mAh = "";
        // The size string is split like initAdSize: "300,250" sends 300 and 250, a single value
        // sends 320 and 50, and an exception such as a null string sends 320 with the height still
        // at 50.
        if(adResponse != null) {
            mAh = "50";
            String[] wh;
            try {
                wh = adResponse.getWh().split(",");
                if(wh.length > 1) {
                    mAw = wh[0];
                    mAh = wh[1];
                } else {
                    mAw = "320";
                    mAh = "50";
                }
            } catch (Exception e) {
                mAw = "320";
            }
        }
        HashMap<String, String> nidAndType = RIBAdcount.getNidAndType();
        if (nidAndType == null) {
            nidAndType = new HashMap<String, String>();
        }
        // The current nid and type key is added only while the map is serialised and then removed,
        // so the shared map keeps its earlier entries.
        nidAndType.put(getRation().nid + "|" + getRation().type, getRation().nid + "|" + getRation().type);
        String nidAndtype = ListenUtil.mapToString(nidAndType);
        nidAndType.remove(getRation().nid + "|" + getRation().type);
        // The second and third domains are filled now; the {0} to {3} placeholders are left for
        // buildHandshakeUrl.
        String urlFormat = String.format("http://api2.%s%s/clk/{0}/{1}/{2}/{3}", ListenRequestDomain.getSecondDomain(), ListenRequestDomain.getThirdDomain());
        String mUrl = ListenUtil.buildHandshakeUrl(activity, mImpressionFor, 1, ListenUtil.getDeviceId(), ListenUtil.getDeviceId(),
                ListenUtil.getMacAddress(), urlFormat, nidAndtype, "" + getRation().type, getRation().nid,
                configCenter.getAppid(), configCenter.getCountryCode(), mA_a, mA_c, mAw, mAh,"0");
        L.e("AdsMOGO SDK", "" + mUrl);
        adWebView.loadUrl(mUrl);
    }

    public final void notifyAdResult(boolean notifyResult, ViewGroup ad) {
        // A plain result is never a clean one, so this always takes the normal path of
        // notifyAdResultWithCc.
        notifyAdResultWithCc(notifyResult, ad, false);
    }

    public final void notifyAdResultSized(boolean notifyResult, ViewGroup ad, int w, int h) {
        // Records the outcome, tells the network chain, then calls the core listener once and
        // nulls it, so later calls skip the listener. Success records the current nid and type;
        // failure records the constructor's values and clears the click and impression lists,
        // which a clean result also does. With hashed values "11|5", own ad shown and type 27, the
        // chain receives "11|5_27"; currentId is the adid on success and "0" otherwise.
        if (notifyResult && adWebView != null && adWebView instanceof ListenBridgeWebView) {
            ListenBridgeWebView mWebView = (ListenBridgeWebView) adWebView;
            mWebView.jsBridge.notifyAdShown(ad, adResponse.getSid(), adResponse.getType() + "");
        }
        // 停止定时器
        shoutdownTimer();
        if (activity != null) {
            if (RIBAdcount != null) {
                if (notifyResult) {
                    RIBAdcount.getNidAndType().put(getRation().nid + "|" + getRation().type, getRation().nid + "|" + getRation().type);
                    if (!isAdShown) {
                        RIBAdcount.setClickList(null);
                        RIBAdcount.setImpList(null);
                    }
                } else {
                    RIBAdcount.getNidAndType().put(rationNid + "|" + rationType, rationNid + "|" + rationType);
                    RIBAdcount.setClickList(null);
                    RIBAdcount.setImpList(null);
                }
            }
            if (!activity.isFinishing() && adsMogoCoreListener != null) {
                try {
                    // Chain reporting runs only when the response listed networks and the chain
                    // loader exists.
                    if (adResponse != null && adResponse.getNetworks() != null && adResponse.getNetworks().size() > 0 && networkChain != null) {
                        AdsCount adc = networkChain.getAdsCount();
                        if (adc != null) {
                            HashMap<String, String> hasHm = adc.getNidAndType();
                            StringBuffer joinAdId = new StringBuffer("");
                            String currentId = null;
                            if (hasHm != null) {
                                Iterator<String> iter = hasHm.keySet().iterator();
                                while (iter.hasNext()) {
                                    Object key = iter.next();
                                    joinAdId.append((String) hasHm.get(key) + "_");
                                }
                                if (isAdShown) {
                                    if (notifyResult && adResponse != null && adResponse.getAdid() != null) {
                                        currentId = adResponse.getAdid();
                                    } else {
                                        currentId = "0";
                                    }
                                    // Types 2000 and 1200 are left out of the joined id string.
                                    if (getRation().type != 2000 && getRation().type != 1200) {
                                        joinAdId.append(getRation().type + "_");
                                    }
                                } else {
                                    currentId = "";
                                }
                            }
                            // At least one id plus its separator must be present, and the trailing
                            // underscore is cut off before sending.
                            if (adResponse != null && joinAdId.length() > 1) {
                                String lastJoinAdId = joinAdId.substring(0, joinAdId.length() - 1);
                                if (networkChain != null) {
                                    networkChain.reportResult(currentId, lastJoinAdId, notifyResult ? true : false);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    L.e("AdsMOGO SDK", e.getMessage());
                }
                if (!notifyResult) {
                    adsMogoCoreListener.requestAdFail(ad);
                } else {
                    if (adWebView != null) {
                        // The view added hidden by loadAdView is shown only when the listener is
                        // told of success.
                        adWebView.setVisibility(View.VISIBLE);
                    }
                    adsMogoCoreListener.requestAdSuccess(ad, getRation().type, w, h);
                }
                // Nulling the listener makes success or failure reportable only once per adapter.
                adsMogoCoreListener = null;
            }
        }
    }

    public final void notifyAdResultWithCc(boolean notifyResult, ViewGroup ad, boolean isClean) {
        // Splash requests (ad type 32) ignore this call entirely. A clean result marks the own ad
        // as not shown and reports with size -3 by -3. Otherwise, a successful ad whose response
        // sets cc is moved into a new ad-sized adContainer, which toggleOpenButton later uses, and
        // that wrapper is reported instead of the bare ad.
        if (configCenter.getAdType() != 32) {
            isAdShown = !isClean;
            if (isClean) {
                notifyAdResultSized(notifyResult, ad, -3, -3);
            } else {
                // 停止定时器
                shoutdownTimer();
                if (adsMogoCoreListener != null) {
                    if (notifyResult && adResponse != null && adResponse.isCc()) {
                        adContainer = new RelativeLayout(activity);
                        RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams((int) adWidth, (int) adHeight);
                        bannerParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                        try {
                            // The ad must be detached from any old parent before it can be added
                            // to the wrapper; if this fails, the error is logged and the empty
                            // wrapper is still reported.
                            if (ad.getParent() != null) {
                                ((ViewGroup) ad.getParent()).removeView(ad);
                            }
                            adContainer.addView(ad, bannerParams);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        notifyAdResultSized(notifyResult, adContainer, (int) adWidth, (int) adHeight);
                    } else {
                        notifyAdResultSized(notifyResult, ad, (int) adWidth, (int) adHeight);
                    }
                }
            }
        }
    }

    /**
     * 清除AdsMOGO Banner资源
     */
    @Override
    public void clearCache() {
        // Rich-media views are cleared before the reference is dropped; the adapter that was
        // loaded through the chain is finished, the chain is discarded, and the base class clears
        // its own state last.
        if (adWebView != null) {
            if (adWebView instanceof ListenRMWebView) {
                ((ListenRMWebView) adWebView).clearView();
            }
            adWebView = null;
        }
        if (networkChain != null) {
            ListenAdapter adapter = networkChain.getLoadedAdapter();
            if (adapter != null) {
                adapter.finish();
            }
            networkChain = null;
        }
        super.clearCache();
    }

    @Override
    public Ration click() {
        // While this adapter's own ad is shown, null is returned and counting is left to
        // reportClick; otherwise the chain counts the click and the ration is returned.
        if (isAdShown) {
            return null;
        } else {
            if(networkChain != null)
                networkChain.countClick(getRation());
            return getRation();
        }
    }

    @Override
    public void openMogoBrowser() {
        // Browser lifecycle events reach only bridge views; rich-media views get none of these
        // four notifications.
        if (adWebView != null && adWebView instanceof ListenBridgeWebView) {
            ListenBridgeWebView mWebView = (ListenBridgeWebView) adWebView;
            mWebView.jsBridge.notifyBrowserOpen();
        }
    }

    @Override
    public void mogoBrowserClose() {
        if (adWebView != null && adWebView instanceof ListenBridgeWebView) {
            ListenBridgeWebView mWebView = (ListenBridgeWebView) adWebView;
            mWebView.jsBridge.notifyBrowserClose();
        }
    }

    @Override
    public void mogoBrowserFinish() {
        if (adWebView != null && adWebView instanceof ListenBridgeWebView) {
            ListenBridgeWebView mWebView = (ListenBridgeWebView) adWebView;
            mWebView.jsBridge.notifyBrowserFinish();
        }
    }

    @Override
    public void mogoBrowserJump() {
        if (adWebView != null && adWebView instanceof ListenBridgeWebView) {
            ListenBridgeWebView mWebView = (ListenBridgeWebView) adWebView;
            mWebView.jsBridge.notifyBrowserJump();
        }
    }

    // 结束S2S广告请求
    @Override
    public void finish() {
        // Only the chain adapter still running is finished; this adapter's own view and request
        // are left as they are.
        if (networkChain != null) {
            ListenAdapter adapter = networkChain.getRunningAdapter();
            if(adapter != null) {
                adapter.finish();
            }
        }
    }

    @Override
    public void requestTimeOut() {
        // A timeout is reported as an ordinary failure, using the current ad view, which may still
        // be null.
        L.e("AdsMOGO SDK", "s2s time out");
        notifyAdResultWithCc(false, adWebView, false);
    }

    @Override
    public void handle() {

        // Resolves the config interface, activity and config centre, returning silently at the
        // first null, and rejects ad types other than 2 and 32 with a failure. It records the
        // banner's screen position, density and the WebView user agent; creating a WebView means
        // this must run on the UI thread. Splash requests also stop the timer, build a SplashAd
        // and post SplashPostRunnable, and then still fall through to start the request thread.
        configInterface = adsMogoConfigInterfaceReference.get();
        if (configInterface == null) {
            return;
        }
        WeakReference<Activity> activityRef = configInterface.getActivityReference();
        if (activityRef == null) {
            return;
        }
        activity = activityRef.get();
        if (activity == null) {
            return;
        }
        configCenter = configInterface.getListenConfigCenter();
        if (configCenter == null) {
            return;
        }

        if (configCenter.getAdType() != 2 && configCenter.getAdType() != 32) {
            L.e("AdsMOGO SDK", "nonsupport type");
            notifyAdResultWithCc(false,null,false);
            return;
        }

        if(adsMogoCoreReference != null && adsMogoCoreReference.get() != null) {
            ListenCore core = adsMogoCoreReference.get();
            if(core != null) {
                // 获取Banner的位置
                Rect outRect = new Rect();
                // getGlobalVisibleRect fills outRect with the banner's visible area in screen
                // coordinates; its top-left corner is sent later as the banner position.
                core.adLayout.getGlobalVisibleRect(outRect);
                bannerLeft = outRect.left;
                bannerTop = outRect.top;
                L.i("AdsMOGO SDK", "获取当前banner的展示坐标：x:" + bannerLeft + "" + bannerTop);
            }
        }

        density = ListenScreenCalc.getDensity((Activity)adsMogoConfigInterfaceReference.get().getActivityReference().get());
        userAgent = new WebView(activity).getSettings().getUserAgentString();
        if (configCenter.getAdType() == 32) {
            shoutdownTimer();
            Handler handler = configInterface.getHandler();
            // Without a handler or core nothing further happens, the request thread included,
            // since these returns come before it starts.
            if (handler == null) {
                return;
            }
            ListenSplashCore core = adsmogosplashCoreReference.get();
            if (core == null || getRation() == null) {
                return;
            }

            splashAdView = new SplashAd(configCenter.getView(),
                    configCenter.getCustomView(), configCenter.getAppid() + "MOGO",
                    rationType, activity, adsMogoCoreListener, core,
                    RIBAdcount, configInterface);
            handler.post(new SplashPostRunnable(this));
        }

        Exception ex = null;
        try {

            if (configCenter.getAdSize() == 3) {
                int[] resolution = ListenScreenCalc
                        .getWidthAndHeight(activity);
                if (resolution.length > 1) {
                    // For a 1080-pixel-wide screen at density 3.0, the width is 360 and the height
                    // is (int)(1080 × 0.156) = 168, then 168 / 3.0 = 56.
                    adSizeWidth = (int) (resolution[0] / density);
                    adSizeHeight = (int) (resolution[0] * 0.156);
                    adSizeHeight = (int) (adSizeHeight / density);
                }
            }
            // The network request and parsing run on this new thread, away from the UI thread;
            // only a failure to start it is reported here as an ad failure.
            Thread requestThread = new Thread(new AdFetchRunnable(this));
            requestThread.start();
        } catch (Exception e) {
            e.printStackTrace();
            ex = e;
        }
        if (ex != null) {
            notifyAdResultWithCc(false,null,false);
        }
    }


}
