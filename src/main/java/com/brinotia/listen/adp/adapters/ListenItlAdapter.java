/*
 * Requests one server-to-server interstitial ad for the current ration, turns the XML reply into
 * an S2sAdEntity and shows it through the path the reply selects: a WebView in a full-screen
 * dialog, an RM WebView dialog, a pop dialog, a video browser activity, or a chain of SDK networks
 * run by S2sInterstitialCore. handle() gathers config and device state and starts
 * S2sRequestRunnable on its own thread. buildRequestUrl, buildPostParams and postS2sRequest form
 * and send the request, parseS2sXml fills the entity, createAdWebView prepares the view and
 * showInterstitialAd displays it. Results flow back through sendInterstitialRequestResult, which
 * also restores the ration's nid and type after a failure.
 */
package com.brinotia.listen.adp.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.brinotia.listen.adapter2.ActivityLauncher;
import com.brinotia.listen.adapter2.ListenAdapter;
import com.brinotia.listen.ads.ListenAdHelper;
import com.brinotia.listen.ads.ListenWebView;
import com.brinotia.listen.ads.ListenBridgeWebView;
import com.brinotia.listen.ads.ShowFullScreenDialog;
import com.brinotia.listen.ads.ShowInfoDialog;
import com.brinotia.listen.controller.ListenNetWorkHelper;
import com.brinotia.listen.controller.AdClickRegistry;
import com.brinotia.listen.controller.adsmogoconfigsource.ListenConfigCenter;
import com.brinotia.listen.controller.ClickRegistry;
import com.brinotia.listen.encryption.MD5;
import com.brinotia.listen.itl.AdDialogHolder;
import com.brinotia.listen.itl.AdapterRegistry;
import com.brinotia.listen.itl.ListenConfigInterface;
import com.brinotia.listen.itl.ListenInterstitial;
import com.brinotia.listen.itl.ListenInterstitialCore;
import com.brinotia.listen.model.obj.Extra;
import com.brinotia.listen.model.obj.Ration;
import com.brinotia.listen.model.obj.S2sAdEntity;
import com.brinotia.listen.mriad.view.ListenRMWebView;
import com.brinotia.listen.util.GetUserInfo;
import com.brinotia.listen.util.L;
import com.brinotia.listen.natives.util.ListenContent;
import com.brinotia.listen.util.ListenRequestDomain;
import com.brinotia.listen.util.ListenScreenCalc;
import com.brinotia.listen.util.ListenUtil;
import com.brinotia.listen.util.ListenUtilTool;
import com.brinotia.listen.util.RepeatCheck;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Most state lives in package-visible instance fields shared by the request thread, the UI handler
 * and the listener and task helpers, which receive this adapter as a constructor argument. The
 * static helpers below also take the adapter as an explicit parameter and read or write those same
 * fields.
 */
public class ListenItlAdapter extends ListenAdapter {

    // 插屏对象
    S2sInterstitialCore impCounter;
    // 插屏数据配置类
    ListenConfigCenter configCenter;

    // 当前输入展示的Activity
    Activity activity;

    // 加载使用的WebView
    WebView webView;

    // 加载动画
    RelativeLayout loadingLayout;
    // 插屏匹配对象
    S2sAdEntity adInfo;
    // 是否为弹出广告
    boolean isPopAd = false;

    // 当前ration的key
    private String rationKey;
    // 当前ration的nid
    private String rationNid = "";
    // 当前ration的type
    private int rationType = 0;

    // 当前wifi的macID
    private String macId;
    // 当前应用的appid
    private String appId;

    // 插屏展示时长
    private int showDuration = 0;
    // 当前展示插屏的关闭模式
    private int closeMode = 1;
    // 当前WebView的userAngent
    private String userAgent = "";

    // 广告html中是否包含adsmogo的js
    int jsMode = -1;
    int retryCount = 0;

    // 是否横屏
    private boolean isHorizontal = false;
    // 屏幕密度
    private double density;

    // 获取广告请求URL
    private String requestUrlTemplate = "http://api2.%s%s/ad/%s/%s/%s?imei=%s&anid=%s&mac=%s&uuid=%s";

    // domain拼装样式
    String domainFormat = "%s://%s.%s.com";

    // RM方式加载时使用的DIALOG
    ListenAdHelper rmDialog;

    // ITL方式展示时的DIALOG
    ShowFullScreenDialog fullScreenDialog;
    // 弹出广告时的dialog
    AdDialogHolder popDialog;

    // 通用获取终端数据方法
    ListenConfigInterface configInterface;

    // 需要加载的js
    private List<String> jsList = null;

    // Handler转换器
    private Handler messageHandler = new ItlMessageHandler(this);

    /**
     * 构造函数
     */
    public ListenItlAdapter(ListenConfigInterface adsMogoConfigInterface,
                               Ration ration) {
        // The ration's original nid and type are saved here because parseS2sXml overwrites
        // getRation().type and getRation().nid from the reply;
        // sendInterstitialRequestResult(false) copies these saved values back.
        super(adsMogoConfigInterface, ration);
        this.rationNid = ration.nid;
        this.rationType = ration.type;

        L.d("AdsMOGO SDK", "start ListenItlAdapter");
    }

    // 解析请求广告过程中的XML
    private ItlKeyValue parseAdXml(InputStream in, String key, String value) {
        // Scans the whole document and returns the text of the child elements named key and value,
        // wrapped in an ItlKeyValue created when the root element starts. Matching elements before
        // the root are ignored because kv is still null, and a later match overwrites an earlier
        // one. Any parser or stream error makes the result null, which parseS2sXml treats like an
        // absent pair. For example, with key "pn" and value "opt", a reply holding pn com.x and
        // opt 1 yields key com.x and value 1.
        XmlPullParser parser;
        ItlKeyValue kv = null;
        try {
            parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(in, "UTF-8");

            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String nodeName = parser.getName();
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if ("MogoADJson".equals(nodeName)) {
                            // 节点开始，创建对象
                            kv = new ItlKeyValue(this, (byte) 0);
                        } else if (key.equals(nodeName) && null != kv) {
                            // nextText reads the element's text and leaves the parser on that
                            // element's end tag, so the following next() call moves past it.
                            kv.setKey(parser.nextText());
                        } else if (value.equals(nodeName) && null != kv) {
                            kv.setValue(parser.nextText());
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                    case XmlPullParser.TEXT:
                        break;
                    default:
                        break;
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            kv = null;
        }
        return kv;
    }

    /**
     * Returns the first occurrence of the named element, wrapped again in its tags, or an empty
     * string when it is absent. Example: for tag "networks" and text
     * "<a><networks><nw/></networks></a>", splitting on the start tag gives "<nw/></networks></a>"
     * as the second piece, splitting that on the end tag gives "<nw/>", and the result is
     * "<networks><nw/></networks>".
     */
    private static String extractXmlTag(String tagStr, String ori_xml) {
        String endStr = "";
        try {

            String startTagStr = "<" + tagStr + ">";
            String endTagStr = "</" + tagStr + ">";
            if (-1 != ori_xml.indexOf(startTagStr)) {
                // split takes a regular expression; the tag names parseS2sXml passes are plain
                // words with underscores, so the pattern matches the tag literally. Only the text
                // between the first start tag and the next end tag is kept, so any later
                // occurrence is ignored.
                String[] startAr = ori_xml.split(startTagStr);
                // 开始
                if (startAr != null && startAr.length > 1) {
                    String tagAll = startAr[1];
                    // 结束
                    String[] ar = tagAll.split(endTagStr);
                    if (ar != null && ar.length > 0) {
                        endStr = ar[0];
                    } else {
                        endStr = "";
                    }
                } else {
                    endStr = "";
                }
            } else {
                endStr = "";
            }
        } catch (Exception e) {
            L.e("AdsMOGO SDK", e.getMessage());
        }
        // An empty result stays empty so callers can concatenate it unconditionally. ad2 comes
        // back without its own tags: when parseS2sXml rebuilds the document, ad2's children sit
        // directly under the root, and when it deletes ad2 it first removes this inner text and
        // then the leftover empty ad2 pair.
        if (endStr.equals("") || tagStr.equals("ad2")) {
            return endStr;
        } else {
            return "<" + tagStr + ">" + endStr + "</" + tagStr + ">";
        }
    }

    /**
     * Serialises the extras of one network entry to a JSON object string; a null map or a
     * conversion failure gives null. parseS2sXml uses it only when an nw element held more than
     * one child.
     */
    private static String mapToJsonString(HashMap<String, String> map) {
        if (null == map) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(map);
            return json.toString();
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 广告请求方法
     *
     * @param urlString 拼装好的URL
     * @return 返回广告信息解析成的xml
     */
    final String postS2sRequest(String urlString) {
        // Performs a blocking HTTP POST with both connect and read timeouts set to TIMEOUT_TIME
        // and returns the response body only for status 200; any other status, an I/O failure or a
        // timeout returns null after logging. The connection manager is shut down in finally, so
        // each call uses a fresh client.
        String outStr = null;
        BasicHttpParams httpParams = new BasicHttpParams();
        // 设置连接超时时间
        HttpConnectionParams.setConnectionTimeout(httpParams, TIMEOUT_TIME);
        // 设置请求超时时间
        HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT_TIME);
        // 声明HTTP客户端
        HttpClient httpClient = new DefaultHttpClient(httpParams);
        // 声明POST方法
        HttpPost httpPost = new HttpPost(urlString);
        // 拼装头
        httpPost.setHeader("AuthKey", "mogo_sdk");
        // buildPostParams must run before the Signature header is built, because it assigns
        // rationKey and macId, which the digest reads. appId is assigned only by buildRequestUrl,
        // so that method must have run earlier. The digest input is a fixed prefix followed by
        // appId, ration type, rationKey and macId joined without separators. If no Activity is
        // available the list is null, building the form entity below fails inside the try, and the
        // method returns null.
        ArrayList<NameValuePair> p00s = buildPostParams();
        // 拼装签名
        httpPost.setHeader("Signature", MD5.MD5Encode("337" + appId + getRation().type + rationKey + macId));

        // The form body is UTF-8 encoded; execute blocks until the server answers or a timeout
        // elapses.
        try {
            // 请求参数编码
            httpPost.setEntity(new UrlEncodedFormEntity(p00s, HTTP.UTF_8));
            HttpResponse httpResponse = httpClient.execute(httpPost);
            int statusCode = httpResponse.getStatusLine().getStatusCode();
            if (statusCode == HttpStatus.SC_OK) {
                outStr = EntityUtils.toString(httpResponse.getEntity());
            } else {
                L.e("AdsMOGO SDK", "S2S StatusCode :" + statusCode);
            }
        } catch (Exception e) {
            L.e("AdsMOGO SDK", "httpRequesGetHtml err:" + e);
        } finally {
            httpClient.getConnectionManager().shutdown();
        }
        return outStr;
    }

    /**
     * 展示缓存插屏
     */
    final void showS2sApiAd() {
        // Chooses how the parsed ad is shown when no SDK network list applies. A video entry
        // (video type 8) clears its network list, marks the ration as video and hands off to
        // messageHandler with message code 1. Any other entry takes its width and height from wh,
        // falling back to 320 by 400, and then ItlDelayedTask is posted to the config interface's
        // Handler; without a Handler nothing is posted.
        int width = 320;
        L.i("AdsMOGO SDK", "s2sShowApiAd");
        if (null != adInfo && adInfo.getVideoType() == 8) {
            // 判断插屏显示类型
            if (adInfo.getNetworks() != null) {
                // Clearing networks means a later showS2sSdkAd call on this entry goes straight to
                // the API path instead of the SDK chain.
                adInfo.setNetworks(null);
            }
            getRation().isVideo = 1;
            Message message = new Message();
            message.what = 1;
            // 非MAIN线程调用UI
            messageHandler.sendMessage(message);
        } else {
            getRation().isVideo = 0;
            // 取出弹出广告的平台的宽 高
            int height;
            // wh is expected as "width,height": "600,500" gives width 600 and height 500. Width is
            // assigned only after both numbers parse, so "600,x" leaves width at 320 and sets
            // height to 400, as does a value without a comma or an empty wh.
            if (!TextUtils.isEmpty(adInfo.getWh())) {
                String[] reWHString = adInfo.getWh().split(",");
                if (reWHString.length > 1) {
                    try {
                        int reWidth = Integer.parseInt(reWHString[0]);
                        height = Integer.parseInt(reWHString[1]);
                        width = reWidth;
                    } catch (Exception e) {
                        height = 400;
                    }
                } else {
                    height = 400;
                }
            } else {
                height = 400;
            }
            // density is refreshed from the current Activity; showInterstitialAd later sizes its
            // loading spinner with this field.
            density = ListenScreenCalc.getDensity(adsMogoConfigInterfaceReference
                    .get().getActivityReference().get());
            ListenScreenCalc.convertToScreenPixels(width, density);
            ListenScreenCalc.convertToScreenPixels(height, density);
            // The task is posted to the config interface's Handler, so it runs on that Handler's
            // thread rather than on the caller's.
            Handler handler = adsMogoConfigInterfaceReference.get().getHandler();
            if (null != handler) {

                // 发送一个Runnable
                handler.post(new ItlDelayedTask(this, (byte) 0));
            }
        }
    }

    /**
     * 展示插屏时的点击事件
     *
     * @param adUrl
     */
    final void handleAdClick(String adUrl) {

        // Dispatches a click on the ad by la_type: mail, download, in-app browser, SMS, dial,
        // external launch, audio or video, or opening an installed app, with a plain ACTION_VIEW
        // for any other value. Most branches tell a bridge WebView about the click and report it
        // natively only when configCenter.getIsJsCount() is false, a flag loadAdJs sets. After the
        // branch the full-screen dialog, if any, is closed, except on the download confirmation
        // path, which returns early. The Activity is re-read on every call.
        try {
            // 获取当前MainApk的Activity
            activity = adsMogoConfigInterfaceReference.get()
                    .getActivityReference().get();
        } catch (Exception e) {

        }
        // A click is ignored when the Activity is gone, no ad has been parsed or the URL is empty.
        if (activity == null || adInfo == null || TextUtils.isEmpty(adUrl)) {
            return;
        }

        Uri mUri = Uri.parse(adUrl);
        // This URL list comes from the current config data and is passed, alongside the click URL,
        // to every launcher and download helper below.
        List<String> clickReportUrllist = adsMogoConfigInterfaceReference.get()
                .getListenConfigCenter().adsMogoConfigDataList
                .getCurConfigData().getMogoJs();
        // step 取得la_type值，来分别处理。
        int la_type;
        // Entries built from ad_url2 or ad_html2 (the installed-app download extension in
        // parseS2sXml) take their action from la_type2 instead of la_type.
        if (adInfo.isDownloadExtension()) {
            la_type = adInfo.getLa_type2();
        } else {
            la_type = adInfo.getLa_type();
        }
        // Value 1 hands the URL to an ACTION_SENDTO handler such as a mail app; a failure to start
        // it is only logged, and the click is still notified and counted.
        if (la_type == 1) {
            // 发mail
            try {
                Intent mIntent = new Intent(Intent.ACTION_SENDTO, mUri);

                activity.startActivity(mIntent);
            } catch (Exception e) {
                L.e("AdsMOGO SDK", "s2s Can't mailto:" + e);
            }
            if (webView != null && webView instanceof ListenBridgeWebView) {
                ((ListenBridgeWebView) webView).jsBridge.notifyClick(2);
            }
            if (!configCenter.getIsJsCount()) {
                sendInterstitialClickCount();
            }


        } else if (la_type == 2) {
            // Download clicks branch on lat: "0" selects a direct download, either after a
            // confirmation dialog or at once, and any other value opens ShowInfoDialog with icon,
            // title, description and images. getLat() must be non-null here.
            String language = "";
            String stringExit = "";
            String stringTitle = "";
            String stringContent = "";
            // 应用下载
            if (adInfo.getLat().trim().equals("0")) {

                // With the dialog enabled the click is not counted here; ItlInstallClickListener
                // receives the URL and report list for the confirm button. Dialog text is Chinese
                // when the country code equals cn, ignoring case, and English otherwise.
                if (configInterface.getDownloadIsShowDialog() == true) {
                    // 中文简体
                    if (configCenter.getCountryCode().equalsIgnoreCase("cn")) {
                        stringTitle = "提示";
                        stringContent = "确定要下载吗?";
                        stringExit = "确认";
                        language = "取消";
                    } else {
                        stringTitle = "Message";
                        stringContent = "Are you sure you want to download?";
                        stringExit = "OK";
                        language = "Cancel";
                    }

                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            activity);
                    builder.setMessage(stringContent)
                            .setTitle(stringTitle)
                            .setPositiveButton(
                                    stringExit,
                                    new ItlInstallClickListener(this,
                                            adUrl, clickReportUrllist))
                            .setNegativeButton(language,
                                    new ItlCancelClickListener(this));
                    builder.create();
                    builder.show();
                    if (webView != null && webView instanceof ListenBridgeWebView) {
                        ((ListenBridgeWebView) webView).jsBridge.notifyDownload("", "" + getRation().type, adInfo.getTitle(),
                                "" + adInfo.getPromptInstall());
                    }
                    // Returning here skips the dialog close at the end of this method, so the
                    // interstitial stays on screen behind the confirmation dialog.
                    return;
                } else {
                    // Without a dialog the download service starts immediately with the
                    // promptInstall flag, title, package and the iurl, rurl and durl values, and
                    // the click is notified and counted.
                    ListenUtilTool.startUpdateService(adInfo.getPromptInstall(), adUrl,
                            adInfo.getTitle(), activity, adInfo.getPkg(),
                            adInfo.getIurl(), adInfo.getRurl(),
                            adInfo.getDurl(), clickReportUrllist);

                    if (webView != null && webView instanceof ListenBridgeWebView) {
                        ((ListenBridgeWebView) webView).jsBridge.notifyClick(2);
                    }

                    if (!configCenter.getIsJsCount()) {
                        sendInterstitialClickCount();
                    }
                }

            } else {
                // Landscape maps to true; portrait and any other orientation value, such as
                // undefined, leave false. ShowInfoDialog receives the flag together with
                // configCenter's png size and an ItlCoreListener bound to the current interstitial
                // core.
                int screenOrientation = activity.getResources()
                        .getConfiguration().orientation;
                // 判断屏幕横竖屏
                boolean orientation = false;
                if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                    orientation = true;
                } else if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                    orientation = false;
                }
                if (webView != null && webView instanceof ListenBridgeWebView) {
                    ((ListenBridgeWebView) webView).jsBridge.notifyClick(2);
                }
                ListenInterstitialCore icore = adsMogoInterstitialCoreReference.get();
                new ShowInfoDialog(activity, adInfo.getAppIcon(), adInfo.getTitle(), adInfo.getApp_desc(), adInfo.getAppImage(), adUrl, adInfo.getPromptInstall(), adInfo.getPkg(),
                        adInfo.getIurl(), adInfo.getRurl(), adInfo.getDurl(), orientation, configCenter.getPngSize(), new ItlCoreListener(this, icore), clickReportUrllist).show();
                if (webView != null && webView instanceof ListenBridgeWebView) {
                    ((ListenBridgeWebView) webView).jsBridge.notifyDownload("", "" + getRation().type, adInfo.getTitle(),
                            "" + adInfo.getPromptInstall());
                }
            }

        } else if (la_type == 3) {
            // la_type:3 打开应用内广告
            if (webView != null && webView instanceof ListenBridgeWebView) {
                ((ListenBridgeWebView) webView).jsBridge.notifyClick(1);
            }
            L.d("AdsMOGO SDK", "s2s La_type : 3");
            // ClickRegistry.init() runs before getClickMap() is used below; both registries are
            // touched before the adapter is stored in them.
            ClickRegistry.init();
            AdClickRegistry.getAdapterMap();

            // keyCount is this adapter's toString(); the same key is stored in both registries and
            // handed to ListenWebView as sendClickSingleton.
            String keyCount = toString();
            Intent intent;
            try {
                AdClickRegistry.getAdapterMap().put(keyCount, this);

                ClickRegistry.getClickMap().put(keyCount, this);
                intent = new Intent(activity, ListenWebView.class);

                Bundle bundle = new Bundle();

                // The four download fields are added only when at least one of them is non-empty;
                // title, promptInstall and link are always added.
                if (!TextUtils.isEmpty(adInfo.getDurl())
                        || !TextUtils.isEmpty(adInfo.getIurl())
                        || !TextUtils.isEmpty(adInfo.getRurl())
                        || !TextUtils.isEmpty(adInfo.getPkg())) {
                    bundle.putString("durl", adInfo.getDurl());
                    bundle.putString("iurl", adInfo.getIurl());
                    bundle.putString("rurl", adInfo.getRurl());
                    bundle.putString("pkg", adInfo.getPkg());
                }
                bundle.putString("mogo_title", adInfo.getTitle()); // Title
                bundle.putInt("promptInstall", adInfo.getPromptInstall());// 下载弹出
                bundle.putString("link", adUrl); // url
                bundle.putString("sendClickSingleton", keyCount); // KEY

                intent.putExtras(bundle);
                activity.startActivity(intent);
                if (!configCenter.getIsJsCount()) {
                    sendInterstitialClickCount();
                }
            } catch (Exception e) {
                try {
                    // If starting ListenWebView throws, for example because it is not declared in
                    // the manifest, the key is removed from the click map and the URL goes to
                    // ActivityLauncher instead, after which the click is notified and counted as
                    // in the other branches.
                    ClickRegistry.getClickMap().remove(keyCount);

                    ActivityLauncher.launch(activity, clickReportUrllist, adUrl);

                    if (webView != null && webView instanceof ListenBridgeWebView) {
                        ((ListenBridgeWebView) webView).jsBridge.notifyClick(2);
                    }
                    if (!configCenter.getIsJsCount()) {
                        sendInterstitialClickCount();
                    }
                } catch (Exception e2) {
                    L.e("AdsMOGO SDK", "s2s startActivity err:" + e2);
                }
            }

        } else if (la_type == 4) {
            // 发信息
            try {
                // Value 4 uses the same ACTION_SENDTO intent as value 1, here for an SMS URI.
                Intent mIntent = new Intent(Intent.ACTION_SENDTO, mUri);
                activity.startActivity(mIntent);
            } catch (Exception e) {
                L.e("AdsMOGO SDK", "s2s Can't sms:" + e);
            }
            if (webView != null && webView instanceof ListenBridgeWebView) {
                ((ListenBridgeWebView) webView).jsBridge.notifyClick(2);
            }
            if (!configCenter.getIsJsCount()) {
                sendInterstitialClickCount();
            }


        } else if (la_type == 5) {
            // 拨电话

            try {
                // FLAG_ACTIVITY_NEW_TASK is added only for the dial intent; ACTION_DIAL opens the
                // dialer with the number filled in and does not place the call itself.
                Intent mIntent = new Intent(Intent.ACTION_DIAL, mUri);
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(mIntent);
            } catch (Exception e) {
                L.e("AdsMOGO SDK", "s2s Can't call:" + e);
            }
            if (webView != null && webView instanceof ListenBridgeWebView) {
                ((ListenBridgeWebView) webView).jsBridge.notifyClick(2);
            }
            if (!configCenter.getIsJsCount()) {
                sendInterstitialClickCount();
            }


        } else if (la_type == 7) {
            // 打开应用内广告
            try {
                // Value 7 goes straight to ActivityLauncher with the report list; a launch failure
                // is logged and the click is still counted.
                ActivityLauncher.launch(activity, clickReportUrllist, adUrl);
            } catch (Exception e) {
                L.e("AdsMOGO SDK", "s2s startActivity err:" + e);
            }
            if (webView != null && webView instanceof ListenBridgeWebView) {
                ((ListenBridgeWebView) webView).jsBridge.notifyClick(2);
            }
            if (!configCenter.getIsJsCount()) {
                sendInterstitialClickCount();
            }


        } else if (la_type == 10) {
            // 音视频
            if (adUrl.toLowerCase().endsWith(".mp3")) {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setDataAndType(mUri, "audio/*");
                    activity.startActivity(intent);
                } catch (Exception e) {
                    L.e("AdsMOGO SDK", "s2s startActivity err(mp3):" + e);
                }
            } else if (adUrl.toLowerCase().endsWith(".mp4")) {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setDataAndType(mUri, "video/*");
                    activity.startActivity(intent);
                } catch (Exception e) {
                    L.e("AdsMOGO SDK", "s2s startActivity err(mp4):" + e);
                }
            } else {
                ActivityLauncher.launch(activity,
                        clickReportUrllist, adUrl);
            }
            if (webView != null && webView instanceof ListenBridgeWebView) {
                ((ListenBridgeWebView) webView).jsBridge.notifyClick(2);
            }
            if (!configCenter.getIsJsCount()) {
                sendInterstitialClickCount();
            }

        } else if (la_type == 11) {
            // 打开已安装应用
            if (webView != null && webView instanceof ListenBridgeWebView) {
                ((ListenBridgeWebView) webView).jsBridge.notifyClick(2);
            }
            // Value 11 counts the click before opening the app, so it is reported even when the
            // launch fails.
            if (!configCenter.getIsJsCount()) {
                sendInterstitialClickCount();
            }
            try {
                // A URL containing "://" is opened as a deep link with ACTION_VIEW. Otherwise the
                // package's launch intent is used; for a package that is not installed that intent
                // is null, startActivity throws, and a short toast reports the failure.
                if (adUrl.contains("://")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(mUri);
                    activity.startActivity(intent);
                } else {
                    Intent intent = activity
                            .getPackageManager().getLaunchIntentForPackage(adInfo.getPkg());
                    activity.startActivity(intent);
                }
            } catch (Exception e) {
                L.w("AdsMOGO SDK",
                        "onclick open activity err:" + e);
                Toast.makeText(activity,
                        "打开应用失败", Toast.LENGTH_SHORT).show();
            }
        } else {
            // Any other la_type, including 0, 6, 8 and 9, opens the URL with ACTION_VIEW. Unlike
            // the other branches, no bridge WebView is notified, and the click is counted only
            // when startActivity succeeds.
            try {
                Intent mIntent = new Intent();
                mIntent.setAction(Intent.ACTION_VIEW);
                mIntent.setData(mUri);
                activity.startActivity(mIntent);
                if (!configCenter.getIsJsCount()) {
                    sendInterstitialClickCount();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        // After a handled click the full-screen interstitial is closed, telling a bridge WebView
        // first; the RM and pop dialogs are not touched here.
        if (fullScreenDialog != null) {
            if (webView instanceof ListenBridgeWebView) {
                ((ListenBridgeWebView) webView).jsBridge.notifyClose();
            }
            fullScreenDialog.closeDialog();
        }
    }

    static byte[] loadImage(ListenItlAdapter adapter, String picUrl) {
        return downloadImageBytes(picUrl);
    }

    /**
     * 拼接请求广告的URL
     *
     * @return 请求链接
     */
    final String buildRequestUrl() {
        // Fills requestUrlTemplate with the second and third domains, a fixed value, appId, the
        // ration type, IMEI, Android ID, the MAC-derived ID with colons removed ("aa:bb:cc"
        // becomes "aabbcc") and the device ID; the values are inserted without URL encoding. It
        // also stores appId, which postS2sRequest's signature needs, and reads the activity field
        // that handle() sets. A formatting failure is logged and null is returned.
        String url = null;

        String imie = GetUserInfo.getImei(activity);
        String androidId = GetUserInfo.getAndroidId(activity);
        String idByMac = GetUserInfo.getIDByMAC(activity);
        idByMac = idByMac.replace(":", "");
        String deviceId = GetUserInfo.getDeviceID(activity);
        appId = adsMogoConfigInterfaceReference
                .get().getListenConfigCenter().getAppid();

        String adType = "" + getRation().type;

        try {
            url = String.format(requestUrlTemplate,
                    ListenRequestDomain.getSecondDomain(),
                    pickThirdDomain(), "337", appId,
                    adType, imie, androidId, idByMac, deviceId);
        } catch (Exception e) {
            L.e("AdsMOGO SDK", "getRequestUtl err:" + e);
        }
        return url;
    }

    /**
     * URL编码
     */
    private static String urlEncode(String encodingWord) {

        // UTF-8 is always available, so the catch does not normally run; if it did, the text would
        // come back unencoded. A model name such as "Pixel 7" becomes "Pixel+7".
        try {
            encodingWord = URLEncoder.encode(encodingWord, "utf-8");
        } catch (UnsupportedEncodingException e) {
        }

        return encodingWord;

    }

    // 点击广告中的链接
    static void onAdUrlClick(ListenItlAdapter adapter, String adUrl) {
        // Tells a bridge WebView which URL was clicked, with the ad's sid and type, before the
        // usual la_type dispatch; adInfo must be set whenever the view is a bridge WebView.
        if (adapter.webView != null && adapter.webView instanceof ListenBridgeWebView) {
            ((ListenBridgeWebView) adapter.webView).jsBridge.notifyUrlClick(adUrl, adapter.adInfo.getSid(),
                    "" + adapter.adInfo.getType());
        }
        adapter.handleAdClick(adUrl);
    }

    /**
     * Returns the ration's cached third domain when it is non-empty. Otherwise picks one at random
     * from ListenRequestDomain and caches it on the ration so later requests for this ration reuse
     * it. With three domains and nextInt() returning -7, the index is 7 % 3 = 1. An empty list
     * (division by zero) or any other exception stores and returns "com".
     */
    private String pickThirdDomain() {
        String code = "com";
        try {
            if (getRation().thirdDomain != null
                    && !getRation().thirdDomain.equals("")) {
                return getRation().thirdDomain;
            } else {
                Random random = new Random();
                ArrayList<String> domains = ListenRequestDomain
                        .getThirdDomains();
                int index = Math.abs(random.nextInt()) % domains.size();
                getRation().thirdDomain = domains.get(index);
                return getRation().thirdDomain;
            }
        } catch (Exception e) {
            getRation().thirdDomain = code;
            return code;
        }
    }

    /**
     * 从HTML解析地址
     *
     * @param html
     * @return
     */
    static String extractRealAdSrc(String html) {
        // Finds the first img tag, matched case-insensitively, that carries a real_ad attribute
        // and returns its src. The pattern has two alternatives: group 1 captures src after
        // real_ad and group 2 src before it, and the group of the unmatched alternative is null,
        // so both are tried in order. For an img with real_ad='1' followed by src='a.png' the
        // result is a.png. No match, or a null html caught as an exception, gives null.
        String url = null;
        try {
            String pattern = "<img[^>]+real_ad\\s*=\\s*['\"][^'\"]*['\"][^>]+src\\s*=\\s*['\"]([^'\"]+)['\"][^>]*>|<img[^>]+src\\s*=\\s*['\"]([^'\"]+)['\"][^>]+real_ad\\s*=\\s*['\"][^'\"]*['\"][^>]*>";
            // 建立一个Pattern 对象
            Pattern r = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
            // 现在创建 matcher 对象
            Matcher m = r.matcher(html);
            if (m.find()) {
                // 打印出所有group
                L.i("AdsMOGO SDK", m.group() + "," + m.groupCount());
                if (m.groupCount() == 2) {
                    url = m.group(1);
                    if (url == null) {
                        url = m.group(2);
                    }
                }

            }
        } catch (Exception e) {
            L.e("AdsMOGO SDK", e.getMessage());
        }
        return url;
    }

    // 根据广告数据创建展示用的WebView
    static void createAdWebView(ListenItlAdapter adapter) {
        // Prepares the view for adInfo and, on most paths, reports the request result. No ad fails
        // the request; a pop ad succeeds only with a non-blank title and uses the shared
        // AdDialogHolder; an RM ad whose markup references mraid.js gets a ListenRMWebView and a
        // 10-second timer with no result reported here; everything else gets a
        // ListenBridgeWebView. Nothing happens without an Activity.
        int jsFlag = 1;
        Activity activity = null;
        try {
            activity = adapter.adsMogoConfigInterfaceReference.get().getActivityReference().get();
        } catch (Exception e) {
        }
        if (null == activity) {
            return;
        }
        if (adapter.adInfo == null) {
            adapter.sendInterstitialRequestResult(false);
        } else if (adapter.isPopAd) {
            if (adapter.adInfo.getTitle() != null && !adapter.adInfo.getTitle().trim().equals("")) {
                adapter.popDialog = AdDialogHolder.getInstance();
                adapter.popDialog.setCallback(new ItlDialogListener(adapter));
                adapter.sendInterstitialRequestResult(true);
            } else {
                adapter.sendInterstitialRequestResult(false);
            }
        } else {
            // rm 1 tries a ListenRMWebView first. If the markup has no mraid.js reference, or
            // neither ad_url nor ad_html is set, execution falls through and webView is replaced
            // by a ListenBridgeWebView below.
            if (adapter.adInfo.getRm() == 1) {
                adapter.webView = new ListenRMWebView(activity, new ItlRmViewListener(adapter), false);
                adapter.webView.setOnTouchListener(new ItlClickCountListener(adapter));
                boolean mraidLoaded;
                if (!TextUtils.isEmpty(adapter.adInfo.getAd_url())) {
                    // rmHtml is the page parseS2sXml downloaded from ad_url; it is loaded with
                    // ad_url as base URL so its relative links resolve against that address,
                    // whereas inline ad_html below gets a null base.
                    String rmHtml = adapter.adInfo.getRmHtml();
                    // indexOf > 0 requires the text to occur after the first character. The quoted
                    // "mraid.js" reference is replaced by two quoted script URLs built from
                    // domainFormat, closing the original script tag after the first and opening a
                    // second script tag, so the page loads two scripts in place of the one.
                    if (rmHtml != null && rmHtml.indexOf("mraid.js") > 0) {
                        rmHtml = rmHtml.replace("\"mraid.js\"",
                                String.format(adapter.domainFormat, "\"http", "my", "adsmogo")
                                + "/SDK/IOS/rm/mogoRM/android_mogo_bridge.js\"></script><script type=\"application/javascript\" src=\""
                                + String.format(adapter.domainFormat, "http", "my", "adsmogo")
                                + "/SDK/IOS/rm/mogoRM/android_mraid.js\"");
                        mraidLoaded = true;
                    } else {
                        mraidLoaded = false;
                    }
                    L.d("AdsMOGO SDK", ">>rmHtml>>" + rmHtml);
                    if (mraidLoaded) {
                        adapter.webView.loadDataWithBaseURL(adapter.adInfo.getAd_url(), rmHtml, "text/html", "UTF-8", null);
                    }
                } else if (!TextUtils.isEmpty(adapter.adInfo.getAd_html())) {
                    String adHtml = adapter.adInfo.getAd_html();
                    if (adHtml.indexOf("mraid.js") > 0) {
                        adHtml = adHtml.replace("\"mraid.js\"",
                                String.format(adapter.domainFormat, "\"http", "my", "adsmogo")
                                + "/SDK/IOS/rm/mogoRM/android_mogo_bridge.js\"></script><script type=\"application/javascript\" src=\""
                                + String.format(adapter.domainFormat, "http", "my", "adsmogo")
                                + "/SDK/IOS/rm/mogoRM/android_mraid.js\"");
                        mraidLoaded = true;
                    } else {
                        mraidLoaded = false;
                    }
                    L.d("AdsMOGO SDK", ">>rmHtml>>" + adHtml);
                    if (mraidLoaded) {
                        adapter.webView.loadDataWithBaseURL(null, adHtml, "text/html", "UTF-8", null);
                    }
                } else {
                    mraidLoaded = false;
                }
                // startTimer(10000) bounds the wait for the RM page, and the method returns
                // without reporting a result; jsMode is 0 as for an ad_url page.
                if (mraidLoaded) {
                    adapter.startTimer(10000);
                    adapter.jsMode = 0;
                    return;
                }
            }
            // The bridge view receives configCenter.getIsJsCount(), the flag loadAdJs sets, along
            // with ItlWebViewClient, JavaScript enabled and UTF-8 as default text encoding.
            adapter.webView = new ListenBridgeWebView(activity, adapter.configCenter.getIsJsCount());
            adapter.webView.setWebViewClient(new ItlWebViewClient(adapter));
            adapter.webView.getSettings().setJavaScriptEnabled(true);
            adapter.webView.getSettings().setDefaultTextEncodingName("UTF-8");
            adapter.webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
            // An ad_url page is not loaded yet; showInterstitialAd loads it when the ad is shown,
            // so success is reported now.
            if (!TextUtils.isEmpty(adapter.adInfo.getAd_url())) {
                adapter.jsMode = 0;
                adapter.sendInterstitialRequestResult(true);
            } else if (!TextUtils.isEmpty(adapter.adInfo.getAd_html())) {
                String adHtml = adapter.adInfo.getAd_html();
                String loadJs = String.format(adapter.domainFormat, "adsmogo", "www", "adsmogo") + "?action=load";
                // jsMode becomes 1 when the markup contains the load URL built from domainFormat
                // with "?action=load" appended, and 0 otherwise.
                adapter.jsMode = adHtml.indexOf(loadJs) == -1 || adHtml.indexOf(loadJs) == -1 ? 0 : jsFlag;
                L.d("AdsMOGO SDK", "s2s adsmogoJs : " + adapter.jsMode);
                // The src of the real_ad image, or null when there is none, goes to
                // ItlImageEncodeTask on its own thread; this path reports no result here.
                String imageUrl = extractRealAdSrc(adapter.adInfo.getAd_html());
                new Thread(new ItlImageEncodeTask(adapter, imageUrl)).start();
            } else {
                L.e("AdsMOGO SDK", "s2s Ad_url and Ad_html is null");
                adapter.sendInterstitialRequestResult(false);
            }
            // Every bridge view, including one that replaced an RM view whose markup could not be
            // loaded, gets ItlTouchListener.
            adapter.webView.setOnTouchListener(new ItlTouchListener(adapter));
        }
    }

    /**
     * 整理S2S参数
     *
     * @return 打包好的适合网络请求的参数，如果 activity==null return null
     */
    private ArrayList<NameValuePair> buildPostParams() {

        // Builds the form fields of the ad request from the current Activity: app name, user
        // agent, MAC ID, IMEI, IMSI and its first five characters, network type, model, OS
        // version, screen size, location, test flag, language, Android ID, manufacturer, SD card
        // state, cell data, density, package, orientation, tablet flag, Wi-Fi list, content hints
        // and utdid. It also stores rationKey, macId and isHorizontal for postS2sRequest and
        // showInterstitialAd. Without an Activity it returns null.
        ArrayList<NameValuePair> params = null;
        Activity activity_p1;
        try {
            // 获取当前MainApk的Activity
            activity_p1 = adsMogoConfigInterfaceReference
                    .get().getActivityReference().get();

        } catch (Exception e) {
            activity_p1 = null;
        }
        if (null == activity_p1) {
            return null;
        } else {
            params = new ArrayList<NameValuePair>();

            rationKey = getRation().key;
            String applicationName = GetUserInfo.getApplicationName(activity_p1);
            // p11 is the user agent captured by handle(); it stays empty when reading it failed.
            String p11 = userAgent;

            macId = GetUserInfo.getIDByMAC(activity_p1);
            String p13 = GetUserInfo.getImei(activity_p1);
            String p14 = GetUserInfo.getImsi(activity_p1);
            String p16 = GetUserInfo.getNetworkType(activity_p1);

            L.d("AdsMOGO SDK", "s2s p16:" + p16);
            String imsi = GetUserInfo.getImsi(activity_p1);
            // Only the first five characters of the IMSI are sent as P17, while P14 carries the
            // full value; the IMSI text must be at least five characters long.
            imsi = imsi.substring(0, 5);
            String p17 = imsi;
            String p18 = Build.MODEL;
            // The model here and the manufacturer below are URL-encoded before being added, on top
            // of the form encoding that postS2sRequest applies to every field.
            p18 = urlEncode(p18);

            String p19 = Build.VERSION.RELEASE;
            p19 = "Android_" + p19;
            // p20/p21是分辨率
            int[] screenSize = ListenScreenCalc
                    .getWidthAndHeight(activity_p1);
            String p20 = "";
            String p21 = "";
            // P20 takes element 1 and P21 element 0 of the array from getWidthAndHeight; with
            // fewer than two elements both stay empty.
            if (screenSize.length > 1) {
                p20 = "" + screenSize[1];
                p21 = "" + screenSize[0];
            }
            String lat_long = adsMogoConfigInterfaceReference
                    .get().getListenConfigCenter()
                    .getLatitudeAndlongitude();
            String p22 = "";
            // The stored pair is sent in reverse order: "39.9,116.4" becomes "116.4,39.9". An
            // empty value or one without a comma sends an empty P22.
            if (!TextUtils.isEmpty(lat_long)) {
                String[] ll_arr = lat_long.split(",");
                if (ll_arr != null && ll_arr.length > 1) {
                    p22 = ll_arr[1] + "," + ll_arr[0];
                }
            }
            L.i("AdsMOGO SDK", "p22---->ll:"
                    + lat_long + "p22:" + p22);

            // P23 is "0" in test mode and "1" otherwise.
            String p23 = getRation().testmodel ? "0" : "1";
            String p24 = GetUserInfo.getLanguage();
            L.d("AdsMOGO SDK", "s2s p24:" + p24);
            String p25 = GetUserInfo.getAndroidId(activity_p1);
            String p26 = Build.MANUFACTURER;
            String p27 = GetUserInfo.IsCanUseSdCard() ? "1" : "0";
            String p28 = GetUserInfo.getLac(activity_p1);
            String p29 = GetUserInfo.getCell(activity_p1);
            // density is the value read in handle(), sent in its double text form such as "2.0".
            String p30 = density + "";
            String p31 = GetUserInfo.getPackageName(activity_p1);
            // isHorizontal is stored on the adapter here and later chooses the sizing branch in
            // showInterstitialAd.
            isHorizontal = ListenScreenCalc
                    .getScreenIsHorizontal(activity_p1);
            String p32 = isHorizontal ? "2" : "1";
            String p33 = "128";
            String p35 = ListenUtil.p35Value;
            p26 = urlEncode(p26);

            String p37 = null;
            if (GetUserInfo.isTabletDevice(activity_p1)) {
                p37 = "2";
            } else {
                p37 = "1";
            }

            String p39 = GetUserInfo.getConnectWifis(activity_p1);
            // P40 to P43 carry the static content fields held by ListenContent: url holds the
            // title, url1 the category, url2 the URL and keywords the keywords.
            String url = ListenContent.title;
            String url1 = ListenContent.cat;
            String url2 = ListenContent.url;
            String keywords = ListenContent.keywords;

            L.d("AdsMOGO SDK", "s2s chaping P39: " + p39);

            L.d("AdsMOGO SDK", "s2s P37:" + p37);
            L.d("AdsMOGO SDK", "s2s chaping P40: " + url);
            L.d("AdsMOGO SDK", "s2s chaping P41: " + url1);
            L.d("AdsMOGO SDK", "s2s chaping P42: " + url2);
            L.d("AdsMOGO SDK", "s2s chaping P43: " + keywords);

            // Fields are added in this order, which is the order of the form body. P02, P03, P04,
            // P33 and adsize are constants, and P35 is a shared value from ListenUtil rather than
            // device data.
            params.add(new BasicNameValuePair("P01",
                    rationKey));
            params.add(new BasicNameValuePair("P02", "0"));
            params.add(new BasicNameValuePair("P03", "0"));
            params.add(new BasicNameValuePair("P04", "2"));
            params.add(new BasicNameValuePair("P05", applicationName));
            params.add(new BasicNameValuePair("P11", p11));
            params.add(new BasicNameValuePair("P12", macId));
            params.add(new BasicNameValuePair("P13", p13));
            params.add(new BasicNameValuePair("P14", p14));
            params.add(new BasicNameValuePair("P16", p16));
            params.add(new BasicNameValuePair("P17", p17));
            params.add(new BasicNameValuePair("P18", p18));
            if (!TextUtils.isEmpty(p19)) {
                params.add(new BasicNameValuePair("P19", p19));
            }
            if (!TextUtils.isEmpty(p19)) {
                params.add(new BasicNameValuePair("P20", p20));
            }
            if (!TextUtils.isEmpty(p19)) {
                params.add(new BasicNameValuePair("P21", p21));
            }
            params.add(new BasicNameValuePair("P22", p22));
            params.add(new BasicNameValuePair("P23", p23));
            params.add(new BasicNameValuePair("P24", p24));
            params.add(new BasicNameValuePair("P25", p25));
            params.add(new BasicNameValuePair("P26", p26));
            params.add(new BasicNameValuePair("P27", p27));
            params.add(new BasicNameValuePair("P28", p28));
            params.add(new BasicNameValuePair("P29", p29));
            params.add(new BasicNameValuePair("P30", p30));
            params.add(new BasicNameValuePair("P31", p31));
            // P32 1:竖屏 2:横屏
            params.add(new BasicNameValuePair("P32", p32));
            params.add(new BasicNameValuePair("P33", p33));
            params.add(new BasicNameValuePair("P35", p35));
            // 上传是否是平板以及wifi连接信息
            params.add(new BasicNameValuePair("P37", p37));
            params.add(new BasicNameValuePair("P39", p39));
            params.add(new BasicNameValuePair("P40", url));
            params.add(new BasicNameValuePair("P41", url1));
            params.add(new BasicNameValuePair("P42", url2));
            params.add(new BasicNameValuePair("P43", keywords));
            params.add(new BasicNameValuePair("adsize", "6"));

            // utdid
            params.add(new BasicNameValuePair("utdid", GetUserInfo.getUtdid(activity_p1)));
        }
        return params;
    }

    /**
     * Reads the whole response at the URL into memory in 4096-byte chunks and returns it, or null
     * on any failure, including a null or malformed URL. The stream and connection are closed in
     * the try and again in finally; the repeated close and disconnect have no further effect.
     */
    static byte[] downloadImageBytes(String pic_url) {
        URL myFileUrl = null;
        InputStream is = null;
        byte[] bytes = null;
        HttpURLConnection conn = null;
        try {
            myFileUrl = new URL(pic_url);
            conn = (HttpURLConnection) myFileUrl
                    .openConnection();
            is = conn.getInputStream();

            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] temp = new byte[4096];
            int len = -1;

            while ((len = is.read(temp)) != -1) {
                bos.write(temp, 0, len);
            }
            is.close();
            conn.disconnect();
            bytes = bos.toByteArray();
            L.i("AdsMOGO SDK", "load Image success");
            return bytes;
        } catch (Exception e) {
            L.e("AdsMOGO SDK", e.getMessage());
            return null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }

    }

    // 隐藏加载动画
    static void hideLoading(ListenItlAdapter adapter) {
        if (adapter.loadingLayout != null) {
            adapter.loadingLayout.setVisibility(View.GONE);
        }
    }

    // 展示S2S中的SDK广告，没有networks时展示API广告
    static void showS2sSdkAd(ListenItlAdapter adapter) {
        // Without a network list the parsed API ad is shown. With one, a single
        // S2sInterstitialCore is created for this adapter, its configInterface (which must also
        // implement ListenInterstitial) and the list, and later calls reuse that core, each
        // calling loadNextAdapter on it. A null adInfo fails the request.
        L.i("AdsMOGO SDK", "s2sShowSdkAd");
        if (adapter.adInfo != null) {
            ArrayList<Ration> networks = adapter.adInfo.getNetworks();
            if (networks == null) {
                adapter.showS2sApiAd();
            } else {
                if (adapter.impCounter == null) {
                    adapter.impCounter = new S2sInterstitialCore(adapter, (ListenInterstitial) adapter.configInterface,
                            networks);
                }
                adapter.impCounter.loadNextAdapter();
            }
        } else {
            L.e("AdsMOGO SDK", "s2sShowSdkAd s2s is null");
            adapter.sendInterstitialRequestResult(false);
        }
    }

    /**
     * 解析POST请求得到的XML数据。如果应用/游戏已安装，以opt的值为准：
     * opt＝0，使用ad2；
     * opt＝1，使用ad_url2和ad_html2；
     *
     * @param xml
     * @return
     * @throws IOException
     * @throws XmlPullParserException
     */

    public final S2sAdEntity parseS2sXml(String xml) throws IOException, XmlPullParserException {
        // Works in two passes. The first reads the pn and opt values and, when that package is
        // installed, rewrites the reply: opt 0 rebuilds the document around ad2 (status 1) or,
        // without ad2, around networks (status 0 with the saved ration type), and opt 1 switches
        // to the ad_url2/ad_html2 fields; if neither alternative exists the method returns null.
        // Errors in this pass are logged and the text as it then stands is parsed. The second pass
        // fills a new S2sAdEntity.
        L.v("AdsMOGO SDK", "s2s parseS2sXml:" + xml);
        boolean isDlExt = false;

        try {
            ItlKeyValue kv = parseAdXml(
                    new ByteArrayInputStream(xml.getBytes()), "pn", "opt");
            String pkgName = "";
            String opt = "";
            if (kv != null) {
                pkgName = kv.getKey();
                opt = kv.getValue();
            }
            L.e("AdsMOGO SDK", "pn == " + pkgName + " opt == " + opt);

            // Both pn and opt must be non-empty; otherwise the reply is parsed as it came, ad2
            // included.
            if (!TextUtils.isEmpty(pkgName) && !TextUtils.isEmpty(opt)) {

                // 根据返回的包名检测是否已经安装
                boolean installed = RepeatCheck.isAppInstalled(adsMogoConfigInterfaceReference.get().getActivityReference().get(), pkgName);

                // opt must be numeric: a non-number throws, is caught below, and the text is
                // parsed without the ad2 removal. Values other than 0 and 1 change nothing in the
                // switch but still lead to ad2 removal.
                if (installed) {
                    // 已安装
                    switch (Integer.parseInt(opt)) {
                        case 0:
                            // ad2
                            isDlExt = false;
                            // The rebuilt document keeps only status 1, ad2's children, networks
                            // and the two SDK report lists, so ad fields outside ad2 are dropped.
                            // Example: a reply with ad_url a at top level and ad_url b inside ad2
                            // becomes a root holding status 1 and ad_url b.
                            if (-1 != xml.indexOf("<ad2>")) {
                                // 包含ad2
                                xml = "<?xml version=\"1.0\"?>"
                                        + "<MogoADJson xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" "
                                        + "xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">"
                                        + "<status>1</status>"
                                        + extractXmlTag("ad2",
                                        xml)
                                        + extractXmlTag(
                                        "networks", xml)
                                        + extractXmlTag(
                                        "sdkimp_url", xml)
                                        + extractXmlTag(
                                        "sdkclk_url", xml)
                                        + "</MogoADJson>";
                                L.d("AdsMOGO SDK", "Remove duplicate  : "
                                        + xml);
                            } else {
                                // 不包含ad2
                                if (-1 != xml.indexOf("<networks>")) {
                                    // Without ad2 but with networks, status 0 and the ration type
                                    // saved in the constructor are written, so the entity carries
                                    // only the network list and SDK report URLs.
                                    String networksStr = extractXmlTag(
                                            "networks", xml);
                                    String imp_url = extractXmlTag(
                                            "sdkimp_url", xml);
                                    String clk_url = extractXmlTag(
                                            "sdkclk_url", xml);
                                    xml = "<?xml version=\"1.0\"?>"
                                            + "<MogoADJson xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" "
                                            + "xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">"
                                            + "<status>0</status>"
                                            + "<type>" + rationType + "</type>"
                                            + networksStr
                                            + imp_url
                                            + clk_url + "</MogoADJson>";
                                    L.d("AdsMOGO SDK",
                                            "Remove duplicate  : " + xml);
                                } else {

                                    L.e("AdsMOGO SDK",
                                            "Remove duplicate : ad2 does not exist");
                                    return null;
                                }

                            }
                            break;
                        case 1:
                            // isDlExt ends up true when ad_url2 or ad_html2 is present, or,
                            // failing both, when networks is present; with none of the three the
                            // method returns null. While true, the parser reads ad_url2 and
                            // ad_html2 into the ad URL and HTML, ignores plain ad_url and ad_html,
                            // and marks the entity as a download extension.
                            if (-1 != xml.indexOf("<ad_url2>")
                                    && -1 != xml.indexOf("<ad_html2>")) {

                                L.d("AdsMOGO SDK",
                                        "Download extensions : ad_url2 and ad_html2 is exist ");
                                isDlExt = true;
                            } else {
                                isDlExt = false;
                                if (-1 == xml.indexOf("<ad_url2>")) {
                                    if (-1 != xml.indexOf("<ad_html2>")) {
                                        isDlExt = true;

                                        L.d("AdsMOGO SDK",
                                                "Download extensions : ad_html2 is exist ");
                                    }
                                } else {
                                    isDlExt = true;

                                    L.d("AdsMOGO SDK",
                                            "Download extensions : ad_url2 is exist ");
                                }
                                if (!isDlExt) {
                                    // 有可能代表走networks
                                    if (-1 != xml.indexOf("<networks>")) {
                                        isDlExt = true;
                                    } else {
                                        L.e("AdsMOGO SDK",
                                                "Download extensions : ad_url2 and ad_html2 not exist");
                                        return null;
                                    }

                                }
                            }
                            break;
                    }
                } else {
                    // For a package that is not installed the primary ad_url and ad_html fields
                    // are used.
                    L.e("AdsMOGO SDK", "未安装");
                    isDlExt = false;
                }
                // 删除ad2节点
                if (-1 != xml.indexOf("<ad2>")) {
                    // ad2 is cut out so its children cannot overwrite the primary fields in the
                    // second pass: the inner text is removed first, then the emptied ad2 pair.
                    // After an opt 0 rebuild no ad2 tag remains, so this step does nothing.
                    xml = xml.replace(extractXmlTag("ad2", xml), "");
                    xml = xml.replace("<ad2></ad2>", "");
                }
            }
        } catch (Exception e) {
            L.e("AdsMOGO SDK", e.getMessage());
        }

        S2sAdEntity s2sEntity = null;

        Ration ration = null;

        XmlPullParser parser;
        // The second pass runs a fresh pull parser over the possibly rewritten text. Recognised
        // start tags are read only after the root element has created the entity. Numeric fields
        // such as status, pit, la_type, rm, adsize, ach, type and closable must hold integers,
        // since a parse failure here throws out of the method.
        parser = XmlPullParserFactory.newInstance().newPullParser();
        parser.setInput(new ByteArrayInputStream(xml.getBytes()), "UTF-8");

        HashMap<String, String> extras = null;
        L.i("AdsMOGO SDK", "PullParseXML start");
        int eventType = parser.getEventType();
        // flag records which list the following url elements belong to: 0 impression, 1 click, 2
        // video, 3 JS, 4 app images, 5 SDK impression, 6 SDK click; with -1 a url is ignored. type
        // is 2 inside ad_res so that a nested type element sets the video type instead of the ad
        // type.
        int flag = -1;
        int type = -1;
        while (eventType != XmlPullParser.END_DOCUMENT) {
            String nodeName = parser.getName();
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                    if ("MogoADJson".equals(nodeName)) {
                        // 节点开始，创建对象
                        s2sEntity = new S2sAdEntity();
                    } else if ("status".equals(nodeName)
                            && null != s2sEntity) {
                        s2sEntity.setStatus(Integer.parseInt(parser.nextText()));
                    } else if ("pit".equals(nodeName) && null != s2sEntity) {
                        s2sEntity.setPromptInstall(Integer.parseInt(parser.nextText()));
                    } else if ("ad_url".equals(nodeName)
                            && null != s2sEntity && !isDlExt) {
                        s2sEntity.setAd_url(parser.nextText());
                    } else if ("ad_html".equals(nodeName)
                            && null != s2sEntity && !isDlExt) {
                        s2sEntity.setAd_html(parser.nextText());
                    } else if ("ad_pop".equals(nodeName)
                            && null != s2sEntity) {
                        // ad_pop only needs to appear; its content is not read, and the flag is
                        // stored on the adapter rather than on the entity.
                        isPopAd = true;
                    } else if ("title".equals(nodeName)
                            && null != s2sEntity) {
                        s2sEntity.setTitle(parser.nextText());
                    } else if ("desc".equals(nodeName)
                            && null != s2sEntity) {
                        s2sEntity.setDesc(parser.nextText());
                    } else if ("logo_H".equals(nodeName)
                            && null != s2sEntity) {
                        s2sEntity.setLogo_h(parser.nextText());
                    } else if ("logo_L".equals(nodeName)
                            && null != s2sEntity) {

                        s2sEntity.setLogo_l(parser.nextText());
                    } else if ("confirm".equals(nodeName)
                            && null != s2sEntity) {
                        s2sEntity.setConfirm(parser.nextText());
                    } else if ("cancel".equals(nodeName)
                            && null != s2sEntity) {

                        s2sEntity.setCancel(parser.nextText());
                    }else if ("clk".equals(nodeName)
                            && null != s2sEntity) {
                        s2sEntity.setClk(parser.nextText());
                    }else if ("clktype".equals(nodeName)
                            && null != s2sEntity) {
                        s2sEntity.setClktype(parser.nextText());
                    } else if ("ad_url2".equals(nodeName)
                            && null != s2sEntity && isDlExt) {
                        // 确定了下载类型
                        s2sEntity.setAd_url(parser.nextText());
                        s2sEntity.setDownloadExtension(true);
                    } else if ("ad_html2".equals(nodeName)
                            && null != s2sEntity && isDlExt) {
                        s2sEntity.setAd_html(parser.nextText());
                        s2sEntity.setDownloadExtension(true);
                    } else if ("la_type".equals(nodeName)
                            && null != s2sEntity) {
                        s2sEntity.setLa_type(Integer.parseInt(parser
                                .nextText()));
                    } else if ("la_type2".equals(nodeName)
                            && null != s2sEntity) {
                        s2sEntity.setLa_type2(Integer.parseInt(parser
                                .nextText()));
                    } else if ("wh".equals(nodeName) && null != s2sEntity) {
                        s2sEntity.setWh(parser.nextText());
                    } else if ("rm".equals(nodeName) && null != s2sEntity) {
                        s2sEntity.setRm(Integer.parseInt(parser.nextText()));
                    } else if ("sid".equals(nodeName) && null != s2sEntity) {
                        s2sEntity.setSid(parser.nextText());
                    } else if ("adid".equals(nodeName) && null != s2sEntity) {
                        s2sEntity.setAdid(parser.nextText());
                    } else if ("adsize".equals(nodeName)
                            && null != s2sEntity) {
                        s2sEntity
                                .setAdSize(Integer.parseInt(parser.nextText()));
                    } else if ("name".equals(nodeName) && null != s2sEntity) {
                        // name also sets the title, so whichever of title and name comes later in
                        // the document wins.
                        s2sEntity.setTitle(parser.nextText());
                    } else if ("ach".equals(nodeName) && null != s2sEntity) {
                        s2sEntity.setAch(Integer.parseInt(parser.nextText()));
                    } else if ("imp_url".equals(nodeName)
                            && null != s2sEntity) {
                        flag = 0;
                    } else if ("clk_url".equals(nodeName)
                            && null != s2sEntity) {
                        flag = 1;
                    } else if ("jsurl".equals(nodeName)
                            && null != s2sEntity) {
                        flag = 3;
                    } else if ("sdkimp_url".equals(nodeName)
                            && null != s2sEntity) {
                        flag = 5;
                    } else if ("sdkclk_url".equals(nodeName)
                            && null != s2sEntity) {
                        flag = 6;
                    } else if ("durl".equals(nodeName)
                            && null != s2sEntity) {
                        s2sEntity.setDurl(parser.nextText());
                    } else if ("iurl".equals(nodeName)
                            && null != s2sEntity) {
                        s2sEntity.setIurl(parser.nextText());
                    } else if ("rurl".equals(nodeName)
                            && null != s2sEntity) {
                        s2sEntity.setRurl(parser.nextText());
                    } else if ("pkg".equals(nodeName)
                            && null != s2sEntity) {
                        s2sEntity.setPkg(parser.nextText());
                    } else if ("ad_res".equals(nodeName)
                            && null != s2sEntity) {
                        flag = 2;
                        type = 2;
                    } else if ("type".equals(nodeName) && null != s2sEntity) {
                        if (type == 2) {
                            s2sEntity.setVideoType(Integer.parseInt(parser
                                    .nextText()));
                        } else {
                            // Outside ad_res, type becomes the ad type and is copied onto the
                            // ration; sendInterstitialRequestResult(false) puts the constructor's
                            // value back.
                            s2sEntity.setType(Integer.parseInt(parser
                                    .nextText()));

                            getRation().type = s2sEntity.getType();
                        }
                    } else if ("closable".equals(nodeName)
                            && null != s2sEntity) {
                        s2sEntity.setVideoClosable(Integer.parseInt(parser
                                .nextText()));
                    } else if ("clkUrl".equals(nodeName)
                            && null != s2sEntity) {
                        s2sEntity.setVideoClkUrl(parser.nextText());
                    } else if ("ext".equals(nodeName) && null != s2sEntity) {
                        s2sEntity.setVideoExt(parser.nextText());
                    } else if ("url".equals(nodeName) && null != s2sEntity) {
                        // url elements are routed by flag, which stays set until another list tag
                        // changes it. Each list is created on its first url and appended to
                        // afterwards.
                        switch (flag) {

                            case 0:

                                // 上报列表
                                if (s2sEntity.getImp_url() == null) {
                                    ArrayList<String> impList = new ArrayList<String>();
                                    impList.add(parser.nextText());
                                    s2sEntity.setImp_url(impList);

                                } else {
                                    s2sEntity.getImp_url().add(
                                            parser.nextText());
                                }
                                break;
                            case 1:

                                // 点击列表
                                if (s2sEntity.getClk_url() == null) {
                                    ArrayList<String> clickList = new ArrayList<String>();
                                    clickList.add(parser.nextText());
                                    s2sEntity.setClk_url(clickList);

                                } else {
                                    s2sEntity.getClk_url().add(
                                            parser.nextText());
                                }
                                break;
                            case 2:
                                // 视频地址
                                s2sEntity.setVideoUrl(parser.nextText());
                                break;
                            case 3:

                                // JS列表
                                if (s2sEntity.getMogo_adjs_url() == null) {
                                    ArrayList<String> jsList = new ArrayList<String>();
                                    jsList.add(parser.nextText());
                                    s2sEntity.setMogo_adjs_url(jsList);
                                } else {
                                    s2sEntity.getMogo_adjs_url().add(
                                            parser.nextText());
                                }
                                break;

                            case 4:
                                // 应用图片
                                if (s2sEntity.getAppImage() == null) {
                                    List<String> appImage = new ArrayList<String>();
                                    appImage.add(parser.nextText());
                                    s2sEntity.setAppImage(appImage);
                                } else {
                                    s2sEntity.getAppImage().add(
                                            parser.nextText());
                                }
                                break;
                            case 5:
                                if (s2sEntity.getSdk_imp_url() == null) {
                                    ArrayList<String> impList = new ArrayList<String>();
                                    impList.add(parser.nextText());
                                    s2sEntity.setSdk_imp_url(impList);

                                } else {
                                    s2sEntity.getSdk_imp_url().add(
                                            parser.nextText());
                                }
                                break;
                            case 6:

                                // 点击列表
                                if (s2sEntity.getSdk_clk_url() == null) {
                                    ArrayList<String> clickList = new ArrayList<String>();
                                    clickList.add(parser.nextText());
                                    s2sEntity.setSdk_clk_url(clickList);

                                } else {
                                    s2sEntity.getSdk_clk_url().add(
                                            parser.nextText());
                                }
                                break;
                        }

                    } else if ("ssid".equals(nodeName) && null != s2sEntity) {
                        s2sEntity.setSsid(parser.nextText());
                    } else if ("networks".equals(nodeName)
                            && null != s2sEntity) {
                        // networks creates an empty list; an nw entry closed before this tag has
                        // been seen finds no list and is dropped.
                        s2sEntity.setNetworks(new ArrayList<Ration>());
                    } else if ("nw".equals(nodeName) && null != s2sEntity) {
                        ration = new Ration();
                        // nw takes its network type from its first attribute, which must be an
                        // integer, and opens a map that collects the text of its child elements.
                        // Children whose names match a tag handled above, such as type or url, are
                        // consumed by that branch instead.
                        int nw = Integer.parseInt(parser.getAttributeValue(0));
                        ration.type = nw;

                        extras = new HashMap<String, String>();
                    } else if ("lat".equals(nodeName) && null != s2sEntity) {
                        s2sEntity.setLat(parser.nextText());
                    } else if ("package".equals(nodeName)
                            && null != s2sEntity) {
                        s2sEntity.setPn(parser.nextText());
                    } else if ("icon".equals(nodeName) && null != s2sEntity) {
                        s2sEntity.setAppIcon(parser.nextText());
                    } else if ("des".equals(nodeName) && null != s2sEntity) {
                        s2sEntity.setApp_desc(parser.nextText());
                    } else if ("images".equals(nodeName)
                            && null != s2sEntity) {
                        // images creates the app image list and routes the following url elements
                        // into it.
                        s2sEntity.setAppImage(new ArrayList<String>());
                        flag = 4;
                    } else if (null != extras && null != s2sEntity) {
                        // Unrecognised tags are stored in extras only while an nw entry is open;
                        // outside one they are skipped.
                        extras.put(nodeName, parser.nextText());
                    }
                    break;
                case XmlPullParser.END_TAG:

                    // Because nextText leaves the parser on the element's own end tag and the loop
                    // then steps past it, this case sees only end tags of elements whose text was
                    // not read, such as nw, ad_res or networks. Such a tag resets type and, if an
                    // nw map is open, closes it: one child becomes the ration key directly,
                    // several become a JSON object. For nw with attribute 5 and one child holding
                    // abc, the ration gets type 5 and key abc; an nw without children is dropped.
                    type = -1;
                    if (null != extras) {
                        String key = "";

                        if (extras.size() > 1) {
                            key = mapToJsonString(extras);
                        } else {
                            Iterator<String> keys = extras.keySet().iterator();
                            if (keys.hasNext()) {
                                key = extras.get(keys.next());
                            }
                        }
                        // 放入ration中
                        if (!TextUtils.isEmpty(key) && ration != null) {
                            ration.key = key;
                            ArrayList<Ration> rations = s2sEntity
                                    .getNetworks();
                            if (rations != null) {
                                rations.add(ration);
                            }
                        }
                        // extras is cleared and nulled so tags after this nw entry are no longer
                        // collected.
                        extras.clear();
                        extras = null;
                        type = -1;
                    }

                    break;
                case XmlPullParser.TEXT:
                    break;
                default:
                    break;
            }
            eventType = parser.next();
        }
        L.i("AdsMOGO SDK", "PullParseXML end");
        try {
            // For an RM ad with an ad_url the page is fetched synchronously now and kept as
            // rmHtml, which createAdWebView loads; a fetch error is logged and rmHtml stays unset.
            if (s2sEntity.getRm()==1) {
                if (!TextUtils.isEmpty(s2sEntity.getAd_url())) {
                    s2sEntity.setRmHtml(new ListenNetWorkHelper().getContentByGetType(s2sEntity.getAd_url()));
                    L.e("AdsMOGO SDK", "adurl to rehtml");
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
            L.e("AdsMOGO SDK", "adurl to rehtml err:" + e2);
        }
        if (s2sEntity != null) {
            try {
                // 设置adid到nid中去
                if (!TextUtils.isEmpty(s2sEntity.getAdid())) {
                    // For ad types 1027 and 2027 a non-empty adid replaces the ration's nid; other
                    // types keep theirs.
                    if (s2sEntity.getType() == 1027
                            || s2sEntity.getType() == 2027) {
                        getRation().nid = s2sEntity.getAdid();
                    }
                }
                // The click and impression lists are handed to RIBInterstitialCount; a list absent
                // from the reply leaves the previous value there in place.
                if (s2sEntity.getClk_url() != null) {
                    RIBInterstitialCount.setClickList(s2sEntity.getClk_url());
                }
                if (s2sEntity.getImp_url() != null) {
                    RIBInterstitialCount.setImpList(s2sEntity.getImp_url());
                }
            } catch (Exception e2) {
                e2.printStackTrace();
                L.e("AdsMOGO SDK", "s2sEntity adid e:" + e2);
            }
        }
        return s2sEntity;
    }

    /**
     * 记载JS信息，加载完信息之后开始记载广告信息
     */
    public final void performHandshake() {
        // Runs each script in jsList in the WebView through a javascript: URL, then loads a
        // handshake URL built by ListenUtil.buildHandshakeUrl from request, impression and click
        // templates, the reported nid and type pairs, app ID, country code, report lists and ad
        // size. jsList must have been filled by loadAdJs first. With no WebView only a log line is
        // written.
        if (webView != null) {
            for (int i = 0; i < jsList.size(); i++) {
                String url = "javascript:" + jsList.get(i);
                webView.loadUrl(url);
            }

            // Channel 24 joins the list only when ListenUtil.supportsChannel24 accepts the current
            // Activity.
            String channelCode = "25";
            if (ListenUtil.supportsChannel24(adsMogoConfigInterfaceReference
                    .get().getActivityReference().get())) {
                channelCode = "24,25";
            }
            // 上报javascript
            JSONArray imps = new JSONArray();
            if (adInfo != null && adInfo.getImp_url() != null && adInfo.getImp_url().size() > 0) {
                ArrayList<String> impList = adInfo.getImp_url();
                for (int i = 0; i < impList.size(); i++) {
                    imps.put(impList.get(i));
                }
            }
            JSONArray clks = new JSONArray();
            if (adInfo != null && adInfo.getClk_url() != null && adInfo.getClk_url().size() > 0) {
                ArrayList<String> clkList = adInfo.getClk_url();
                for (int i = 0; i < clkList.size(); i++) {

                    clks.put(clkList.get(i));
                }
            }

            // 广告的宽高
            String adWidth = "";
            // Size strings come from wh: "600,500" gives 600 and 500, a missing wh gives 320 and
            // 400, and a wh without a comma leaves both empty, as does a missing adInfo.
            String adHeight = "";
            if (adInfo != null) {
                if (!TextUtils.isEmpty(adInfo.getWh())) {
                    String[] wh = adInfo.getWh().split(",");
                    if (wh.length > 1) {
                        adHeight = "400";
                        try {
                            adWidth = wh[0];
                            adHeight = wh[1];
                        } catch (Exception e) {
                            adWidth = "320";
                        }
                    }
                } else {
                    adHeight = "400";
                    adWidth = "320";
                }
            }

            // The three templates differ only in their req, imp and clk path segment; they are
            // passed to buildHandshakeUrl with the {0} to {9} placeholders unformatted.
            String insReqUrl = "http://ins."
                    + ListenRequestDomain.getSecondDomain() + ListenRequestDomain
                            .getThirdDomain()
                    + "/ins/req/{0}/{1}/{2}/{3}/{4}/{5}?mac={6}&imei={7}&androidid={8}{9}";
            // 上报地址
            String insImpUrl = "http://ins."
                    + ListenRequestDomain.getSecondDomain() + ListenRequestDomain
                            .getThirdDomain()
                    + "/ins/imp/{0}/{1}/{2}/{3}/{4}/{5}?mac={6}&imei={7}&androidid={8}{9}";
            // 点击地址
            String insClkUrl = "http://ins."
                    + ListenRequestDomain.getSecondDomain()
                    + ListenRequestDomain.getThirdDomain()
                    + "/ins/clk/{0}/{1}/{2}/{3}/{4}/{5}?mac={6}&imei={7}&androidid={8}{9}";
            // 替换当前已经存在的nid 和 ntwk_id
            HashMap<String, String> pre_success = RIBInterstitialCount.getNidAndType();
            if (pre_success == null) {
                pre_success = new HashMap<String, String>();
            }
            // The current nid|type pair is in the map only while it is serialised and is removed
            // afterwards, along with an identical pair that was already present. With nid 12 and
            // type 6 the entry is "12|6" mapped to itself.
            pre_success.put(getRation().nid + "|"
                    + getRation().type, getRation().nid
                    + "|" + getRation().type);
            String pre_success_str = ListenUtil
                    .mapToString(pre_success);
            pre_success.remove(getRation().nid + "|"
                    + getRation().type);
            // The click template keeps its {0} to {3} placeholders, because String.format fills
            // only the two %s domain slots.
            String url = String
                    .format("http://api2.%s%s/clk/{0}/{1}/{2}/{3}", ListenRequestDomain
                                    .getSecondDomain(), ListenRequestDomain
                            .getThirdDomain());
            String adRequest = ListenUtil
                    .buildHandshakeUrl(adsMogoConfigInterfaceReference
                            .get().getActivityReference().get(), channelCode, 6,
                            insReqUrl, insImpUrl, insClkUrl, url,
                            pre_success_str,
                            getRation().type + "",
                            getRation().nid,
                            adsMogoConfigInterfaceReference
                                    .get()
                                    .getListenConfigCenter()
                                    .getAppid(),
                            adsMogoConfigInterfaceReference
                                    .get()
                                    .getListenConfigCenter()
                                    .getCountryCode(), imps, clks, adWidth, adHeight, "0");

            L.e("AdsMOGO SDK", "握手JS   " + adRequest);
            webView.loadUrl(adRequest);
        } else {
            L.d("AdsMOGO SDK", "记载JS，握手时webview为null");
        }

    }

    /**
     * Chooses the scripts performHandshake will run and sets configCenter's JS-count flag, which
     * gates native click counting. Each script URL from the ad is read from a named
     * SharedPreferences cache, or downloaded with a 5-second timeout and stored. If every script
     * is non-empty they are used; one empty script discards all of them. Otherwise the config
     * center's script list is used when non-empty, and with none the flag is cleared. Downloads
     * run on the calling thread.
     */
    public final void loadAdJs() {
        Activity activity = null;
        try {
            activity = adsMogoConfigInterfaceReference.get().getActivityReference().get();
        } catch (Exception e) {
        }

        if (activity != null) {

            // 取出需要加载的js
            ArrayList<String> adjsUrls = adInfo.getMogo_adjs_url();
            ArrayList<String> cacheJsList = new ArrayList<String>();
            SharedPreferences sharedPreferences = activity.getSharedPreferences("adomogojs", 0);
            String jsCache = "";
            if (adjsUrls != null && adjsUrls.size() > 0) {
                for (int i = 0; i < adjsUrls.size(); i++) {
                    String cacheJsUrl = adjsUrls.get(i);
                    L.e("AdsMOGO SDK", "s2s Interstitial ad js url ==  " + cacheJsUrl);
                    // 判断当前使用的缓存
                    if (TextUtils.isEmpty(sharedPreferences.getString(cacheJsUrl, ""))) {
                        // A URL whose cached value is empty is fetched again, so a failed download
                        // is retried on the next call; the result, even when empty, is written
                        // back with a synchronous commit.
                        L.e("AdsMOGO SDK", "s2s Interstitial ad js  从网络获取并缓存");
                        // 缓存中并没有，从网络下载
                        jsCache = new ListenNetWorkHelper(5 * 1000).getContentByGetType(cacheJsUrl);
                        sharedPreferences.edit().putString(cacheJsUrl, jsCache).commit();
                    } else {
                        L.e("AdsMOGO SDK", "s2s Interstitial ad js 缓存中读取");
                        jsCache = sharedPreferences.getString(cacheJsUrl, "");
                    }
                    // One empty script resets the list and stops the loop, so with URLs a and b
                    // and b failing, neither script is used.
                    if (TextUtils.isEmpty(jsCache)) {
                        L.e("AdsMOGO SDK", "s2s Interstitial ad js 存在异常");
                        cacheJsList = new ArrayList<String>();
                        // 处理中断逻辑
                        break;
                    } else {
                        cacheJsList.add(jsCache);
                    }
                }
            } else {
                L.e("AdsMOGO SDK", "s2s Interstitial js url 没有返回");
            }
            if (cacheJsList.size() > 0) {
                L.e("AdsMOGO SDK", "使用AD中的js");
                jsList = cacheJsList;
                configCenter.setIsJsCount(true);
            } else {
                try {
                    if (configCenter.getMogo_js() == null || configCenter.getMogo_js().size() == 0) {
                        L.e("AdsMOGO SDK", "之前逻辑发送统计");
                        // 不拦截，继续之前的逻辑
                        configCenter.setIsJsCount(false);
                    } else {
                        L.e("AdsMOGO SDK", "使用getinfo中的js");
                        jsList = configCenter.getMogo_js();
                        configCenter.setIsJsCount(true);
                    }
                } catch (Exception e) {
                    L.e("AdsMOGO SDK", "之前逻辑发送统计");
                    // js为空，则不拦截JS
                    configCenter.setIsJsCount(false);
                }
            }
        }
    }

    @Override
    public void clearCache() {
        // Drops this adapter's WebView reference before the superclass clears its own state.
        if (webView != null) {
            webView = null;
        }
        super.clearCache();
    }

    @Override
    public Ration click() {
        return null;
    }


    @Override
    public void closeInterstitialAD() {
        // Closes whichever dialog is showing: the full-screen dialog after notifying a bridge
        // WebView, and the RM dialog after calling onCloseFull on an RM view, ignoring errors from
        // that call. The pop dialog is not closed here.
        super.closeInterstitialAD();
        // 关闭插屏
        L.d("AdsMOGO SDK", "ListenItlAdapter closeInterstitialAD");
        if (fullScreenDialog != null) {
            if (webView instanceof ListenBridgeWebView) {
                ((ListenBridgeWebView) webView).jsBridge.notifyClose();
            }
            fullScreenDialog.closeDialog();
        }
        if (rmDialog != null) {
            if (webView != null) {
                try {
                    if (webView instanceof ListenRMWebView) {
                        ((ListenRMWebView) webView).onCloseFull();
                    }
                } catch (Exception e) {
                }
            }
            rmDialog.dismiss();
        }
    }

    @Override
    public void finish() {
    }

    /**
     * 开始请求插屏广告
     */
    @Override
    public void handle() {
        // Starts a request. It reads the show duration and close mode from the current config's
        // extra data, failing the request if that lookup throws, then configCenter, the Activity
        // and screen density. A timer of TIMEOUT_TIME plus 15000 ms covers the whole request,
        // which S2sRequestRunnable runs on a new thread. Without an Activity it returns before the
        // timer starts and reports nothing.
        try {
            configInterface = (ListenConfigInterface) adsMogoConfigInterfaceReference
                    .get();
            // A null config interface fails the request at once; an exception in this lookup is
            // only logged and execution continues.
            if (null == configInterface) {
                sendInterstitialRequestResult(false);
                return;
            }
        } catch (Exception e) {
            L.e("AdsMOGO SDK", " s2sInterstitial extra is null:" + e);
        }
        Extra extra = null;
        try {
            extra = adsMogoConfigInterfaceReference.get()
                    .getListenConfigCenter().adsMogoConfigDataList
                    .getCurConfigData().getExtra();
            if (extra != null) {
                showDuration = extra.ach;
                closeMode = extra.ib;
            } else {
                L.e("AdsMOGO SDK", " s2sInterstitial extra is null");
            }
        } catch (Exception e) {
            L.e("AdsMOGO SDK", " s2sInterstitial extra is null:" + e);
            sendInterstitialRequestResult(false);
            return;
        }
        try {
            // 初始化插屏各类配置参数
            configCenter = adsMogoConfigInterfaceReference
                    .get().getListenConfigCenter();
        } catch (Exception e) {
            configCenter = null;
        }
        // 尝试拿出当前运行的Activity
        WeakReference<Activity> activityReference = adsMogoConfigInterfaceReference
                .get().getActivityReference();
        if (null == activityReference) {
            return;
        }

        activity = activityReference.get();
        if (null == activity) {
            return;
        }
        density = ListenScreenCalc
                .getDensity(adsMogoConfigInterfaceReference
                        .get().getActivityReference().get());
        // The timer is started only once the Activity is known; sendInterstitialRequestResult
        // calls shoutdownTimer on its ordinary path, and requestTimeOut reports failure.
        startTimer(TIMEOUT_TIME + 15000);
        // 获得UA信息
        try {
            Context context = adsMogoConfigInterfaceReference
                    .get().getActivityReference().get();

            // A throwaway WebView supplies the user agent that buildPostParams sends as P11;
            // creating it needs a thread with a Looper, and any failure leaves userAgent empty.
            userAgent = new WebView(context).getSettings()
                    .getUserAgentString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 开始请求广告

        try {
            new Thread(new S2sRequestRunnable(this, (byte) 0)).start();
        } catch (Exception e) {
            e.printStackTrace();
            sendInterstitialRequestResult(false);
        }
    }

    @Override
    public void mogoBrowserFinish() {
        // This and the other browser callbacks below only forward the event to a bridge WebView's
        // jsBridge; any other view type ignores them.
        if (webView != null && webView instanceof ListenBridgeWebView) {
            ((ListenBridgeWebView) webView).jsBridge.notifyBrowserFinish();
        }
    }

    @Override
    public void mogoBrowserJump() {
        if (webView != null && webView instanceof ListenBridgeWebView) {
            ((ListenBridgeWebView) webView).jsBridge.notifyBrowserJump();
        }

    }

    @Override
    public void mogoBrowserClose() {
        if (webView != null && webView instanceof ListenBridgeWebView) {
            ((ListenBridgeWebView) webView).jsBridge.notifyBrowserClose();
        }
    }

    @Override
    public void onInterstitialVideoEndSendResult() {
        // The play-end listener fires at most once per assignment, because it is cleared right
        // after use.
        super.onInterstitialVideoEndSendResult();
        if (adsMogoCorePlayEndListener != null) {
            adsMogoCorePlayEndListener.playEnd();
            adsMogoCorePlayEndListener = null;
        }
    }

    @Override
    public boolean onInterstitialVideoSendClick() {
        // A video click goes through handleAdClick with the video click URL, so the ad's la_type
        // still decides the action; false means there was no URL to click.
        L.d("AdsMOGO SDK", "onInterstitialVideoSendClick");
        // 进行点击上报
        if (adInfo != null && !TextUtils.isEmpty(adInfo.getVideoClkUrl())) {
            handleAdClick(adInfo.getVideoClkUrl());
            return true;
        }
        return false;
    }

    @Override
    public void onInterstitialVideoSendCloseed() {
        // 关闭插屏
        sendInterstitialCloseed(false);
    }

    @Override
    public void onInterstitialVideoSendResult(boolean result) {
        // On failure the adapter is removed from AdapterRegistry under its toString() key, the
        // same key showInterstitialAd used to register it for the video activity; on success the
        // show is reported.
        if (!result) {
            // 通知完成
            AdapterRegistry.getAdapters();
            String messageKey = toString();

            try {
                AdapterRegistry.getAdapters().remove(messageKey);
            } catch (Exception e) {
            }
        } else {
            // 展示成功
            sendInterstitialShowSucceed();
        }
    }

    @Override
    public void openMogoBrowser() {
        if (webView != null && webView instanceof ListenBridgeWebView) {
            ((ListenBridgeWebView) webView).jsBridge.notifyBrowserOpen();
        }
    }

    @Override
    public void requestTimeOut() {
        L.e("AdsMOGO SDK", "s2s time out");
        sendInterstitialRequestResult(false);
    }

    @Override
    public void sendAdapterCancel() {
        if (webView != null && webView instanceof ListenBridgeWebView) {
            ((ListenBridgeWebView) webView).jsBridge.notifyCancel();
        }
    }

    @Override
    public void sendAdapterIswait(boolean isClick) {
        super.sendAdapterIswait(isClick);
        if (webView != null && webView instanceof ListenBridgeWebView) {
            ((ListenBridgeWebView) webView).jsBridge.notifyWait(isClick);
        }
    }

    @Override
    public void sendInterstitialClickCount() {
        // The S2S core, when present, reports the click with the ad ID and type before the
        // superclass reports it.
        if (null != impCounter && null != adInfo) {
            impCounter.reportClick(adInfo.getAdid(), adInfo.getType()
                    + "");
        }

        super.sendInterstitialClickCount();
    }

    @Override
    public void sendInterstitialRequestResult(boolean result) {

        // Success while the S2S core already holds a successful request whose interstitial has
        // ended means the ad can be shown at once: the core flag is cleared, the impression and
        // click lists are restored from adInfo, and the ad is shown without any listener call or
        // timer change.
        if (result && null != impCounter && impCounter.requestSucceed
                && impCounter.interstitialEnded) {
            L.i("AdsMOGO SDK", "sendInterstitialRequestResult is Succeed and showInterstitialAd");
            impCounter.requestSucceed = false;
            if (adInfo != null && RIBInterstitialCount != null) {
                RIBInterstitialCount.setImpList(adInfo.getImp_url());
                RIBInterstitialCount.setClickList(adInfo.getClk_url());
            }
            showInterstitialAd();
        } else {
            // Every other result stops the timer and records the outcome; a failure also restores
            // the ration's original nid and type from the constructor.
            setRequestSucceed(result);
            shoutdownTimer();
            if (!result) {
                getRation().nid = rationNid;
                getRation().type = rationType;
            }
            if (result && null != webView && webView instanceof ListenBridgeWebView) {
                ((ListenBridgeWebView) webView).jsBridge.notifyLoaded(webView,
                        adInfo.getSid(), "" + adInfo.getType());
            }

            if (RIBInterstitialCount == null) {
                L.e("AdsMOGO SDK", "RIBInterstitialCount is null");
            } else {
                // The nid_type pair is recorded in RIBInterstitialCount for every result, after
                // any restore, so a failure records the original pair. With nid 12 and type 6 the
                // key and value are "12_6".
                RIBInterstitialCount.getNidAndType().put(getRation().nid + "_"
                        + getRation().type, getRation().nid
                        + "_" + getRation().type);
                // A pending core listener receives exactly one result and is then cleared, so
                // later calls take the branches below. On success the report lists are cleared
                // only when the S2S core succeeded, and the stale-ad timer starts; either way the
                // core then reports that the ad loaded.
                if (adsMogoCoreListener != null) {
                    if (result == false) {
                        // 清空上报链接
                        if (null != RIBInterstitialCount) {
                            RIBInterstitialCount.setImpList(null);
                            RIBInterstitialCount.setClickList(null);
                        }

                        adsMogoCoreListener.requestAdFail(null);
                    } else {
                        if (impCounter != null && impCounter.requestSucceed
                                && null != RIBInterstitialCount) {
                            // 清空上报链接
                            RIBInterstitialCount.setImpList(null);
                            RIBInterstitialCount.setClickList(null);
                        }
                        adsMogoCoreListener.requestAdSuccess(null,
                                getRation().type);
                        // 启动广告过期计时
                        startStaleDatedTimer();
                    }
                    adsMogoCoreListener = null;

                    // 上报请求广告结果
                    if (null != impCounter) {
                        impCounter.reportAdLoaded();
                    }
                } else if (adInfo != null && adInfo.getVideoType() == 8) {
                    // Without a listener, a video ad is treated as closed, and otherwise a failure
                    // clears the report lists and ends the interstitial; a success without a
                    // listener does nothing more.
                    sendInterstitialCloseed(false);
                } else if (result == false) {
                    // 清空上报链接
                    if (null != RIBInterstitialCount) {
                        RIBInterstitialCount.setImpList(null);
                        RIBInterstitialCount.setClickList(null);
                    }
                    coreSendInterstitialEnd();
                }
            }
        }
    }

    @Override
    public void sendInterstitialShowSucceed() {
        // 上报数据
        if (!isPopAd) {
            // Pop ads have no bridge WebView to notify; the impression is still reported through
            // the core and the superclass.
            if (webView instanceof ListenBridgeWebView) {
                ((ListenBridgeWebView) webView).jsBridge.notifyShown();
            }
        }
        if (impCounter != null && adInfo != null) {
            impCounter.reportImpression(false, adInfo.getType() + "",
                    adInfo.getAdid());
        }
        super.sendInterstitialShowSucceed();
    }

    @Override
    public void showInterstitialAd() {
        // 赋值activity;
        Activity activity = null;
        // Shows the prepared ad in this priority order: the S2S core's SDK ad, the pop dialog, the
        // video activity for video type 8, the RM dialog, and otherwise the WebView in a
        // ShowFullScreenDialog. The Activity is checked before and again after
        // super.showInterstitialAd, and a finishing Activity stops the show.
        try {
            activity = adsMogoConfigInterfaceReference
                    .get().getActivityReference().get();

        } catch (Exception e) {
        }
        if (null == activity || activity.isFinishing()) {
            return;
        }

        super.showInterstitialAd();
        // 需要展示的时候判断是否结束
        if (activity.isFinishing()) {
            return;
        }
        if (impCounter != null && impCounter.requestSucceed) {
            impCounter.showInterstitialAd(false);
        } else if (isPopAd) {
            popDialog.showDialog(activity, adInfo.getTitle(), adInfo.getLogo_h(),
                    adInfo.getLogo_l(), adInfo.getDesc(),
                    adInfo.getConfirm(), adInfo.getCancel());
        } else if (adInfo.getVideoType() == 8) {
            AdapterRegistry.getAdapters();
            String messageKey = toString();

            Intent intent;
            try {
                // The video path registers this adapter under its toString() key and passes the
                // key and the serialised entity to ListenWebView; if starting it fails, for
                // example without a manifest entry, the key is removed and the request fails.
                AdapterRegistry.getAdapters().put(messageKey, this);

                intent = new Intent(activity, ListenWebView.class);
                Bundle bundle = new Bundle();
                bundle.putInt("promptInstall",
                        adInfo.getPromptInstall());
                bundle.putSerializable("s2s", adInfo);
                bundle.putBoolean("isItl", true);
                bundle.putString("adsMogoInterstitialSendCount", messageKey);
                intent.putExtras(bundle);

                activity.startActivity(intent);
            } catch (Exception e) {
                AdapterRegistry.getAdapters().remove(messageKey);
                Log.e("AdsMOGO SDK",
                        "You havn't register ListenWebView at AndroidManifest");
                sendInterstitialRequestResult(false);
            }
        } else if (null != webView && adInfo != null) {
            if (adInfo.getRm() == 1) {
                // The close button is shown unless the RM page asked for a custom close; if the
                // cast or the call fails it stays shown.
                boolean showClose = true;
                try {
                    showClose = !((ListenRMWebView) webView)
                            .getUseCustomClose();
                } catch (Exception e2) {

                }
                if (webView != null) {
                    try {
                        if (webView instanceof ListenRMWebView) {
                            ((ListenRMWebView) webView).onShowFull();
                        }
                    } catch (Exception e) {
                    }
                }
                // A non-zero ach overrides the configured duration after being multiplied by 1000,
                // so 5 gives 5000.
                if (adInfo.getAch() != 0) {
                    showDuration = adInfo.getAch() * 1000;
                }

                rmDialog = new ListenAdHelper(activity);
                rmDialog.setAdapter(this);

                rmDialog.showView(webView, showClose);
                rmDialog.show();
                sendInterstitialShowSucceed();
            } else {
                // The standard path starts loading the page now, while the loading overlay built
                // below covers it until hideLoading hides it.
                if (!TextUtils.isEmpty(adInfo.getAd_url())) {
                    webView.loadUrl(adInfo.getAd_url());
                } else if (!TextUtils.isEmpty(adInfo.getAd_html())) {
                    webView.loadDataWithBaseURL(null,
                            adInfo.getAd_html(), "text/html", "UTF-8",
                            null);
                } else {
                    sendInterstitialRequestResult(false);
                    L.e("AdsMOGO SDK", "ad_url and ad_html is null");
                }

                int[] widthAndHeight = ListenScreenCalc
                        .getWidthAndHeight(activity);
                if (null == widthAndHeight || widthAndHeight.length < 2) {
                    sendInterstitialRequestResult(false);
                    return;
                }
                /** 获取到当前图片的宽高 */
                String[] webWidthAndHeight = (TextUtils.isEmpty(adInfo.getWh()) ? "320,400" : adInfo.getWh()).split(",");

                // A missing wh falls back to "320,400"; a value without two comma-separated
                // integers fails the request and nothing is shown.
                if (null == webWidthAndHeight
                        || webWidthAndHeight.length < 2) {
                    sendInterstitialRequestResult(false);
                    return;
                }
                float imgWidth = 0.0f;
                float imgHeight = 0.0f;
                try {
                    imgWidth = Integer.parseInt(webWidthAndHeight[0]);
                    imgHeight = Integer.parseInt(webWidthAndHeight[1]);
                } catch (Exception e1) {
                    L.e("AdsMOGO SDK", "get imgWAndH err:" + e1);
                    sendInterstitialRequestResult(false);
                    return;
                }

                /** 动画加载 */
                ProgressBar progressBar = new ProgressBar(this.activity);
                // The spinner is 30 times density pixels square, so density 2.0 gives 60 by 60,
                // centred on a black background at alpha 100 of 255.
                RelativeLayout layout = new RelativeLayout(this.activity);
                RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(
                        (int) (30.0 * density), (int) (30.0 * density));
                lParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                layout.setBackgroundColor(Color.BLACK);
                layout.getBackground().setAlpha(100);
                layout.addView(progressBar, lParams);
                loadingLayout = layout;

                // 广告WebView和加载动画的容器
                WebView adWebView = webView;
                RelativeLayout loading = loadingLayout;
                // The WebView and overlay share one full-size container, and the overlay is added
                // last so it draws on top.
                RelativeLayout adLayout = new RelativeLayout(this.activity);
                RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                adParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                if (adWebView != null) {
                    adLayout.addView(adWebView, adParams);
                }
                if (loading != null) {
                    adLayout.addView(loading, adParams);
                }

                boolean isFull = false;
                // adSize 5 selects the full-screen layout; any other value shows the ad at its wh
                // size.
                if (adInfo.getAdSize() == 5) {
                    isFull = true;
                }
                // 判断ach值是否是0 0为无效时间
                if (adInfo.getAch() != 0) {
                    showDuration = adInfo.getAch() * 1000;
                }

                // The dialog receives the full-screen choice, the duration, the close mode from
                // the config extra and configCenter's mask setting.
                fullScreenDialog = new ShowFullScreenDialog(
                        activity, isFull, showDuration, closeMode,
                        configCenter.isShowMask());

                fullScreenDialog.setListenAdapter(this);
                if (isFull) {
                    if (isHorizontal) {
                        // Full-screen scaling takes the larger of the two screen-to-ad ratios so
                        // the ad covers the screen, then centres it by half the overflow on the
                        // axis that overflows more. In landscape element 1 of the screen array is
                        // compared with the ad width and element 0 with its height.
                        double wScale = widthAndHeight[1] / imgWidth;
                        double hScale = widthAndHeight[0] / imgHeight;
                        double finalScale = wScale >= hScale ? wScale : hScale;
                        int actualWidth = (int) (imgWidth * finalScale);
                        int actualHeight = (int) (finalScale * imgHeight);
                        // 需要偏移的宽高
                        int leaveW = actualWidth - widthAndHeight[1];
                        int leaveH = actualHeight - widthAndHeight[0];
                        int leaveWidth = 0;
                        int leaveHeight = 0;
                        if (leaveW > leaveH) {
                            leaveWidth = leaveW / 2;
                        } else if (leaveH > leaveW) {
                            leaveHeight = leaveH / 2;
                        }
                        fullScreenDialog.showFullAdDialog(adLayout, true,
                                actualWidth, actualHeight, leaveWidth,
                                leaveHeight);
                        if (showDuration != 0) {
                            fullScreenDialog.startThread();
                        }
                    } else {
                        // Portrait reads the screen array the other way round. Example with
                        // elements 1080 and 1920 and a 320 by 400 ad: the scales are 3.375 and
                        // 4.8, so 4.8 wins, the ad becomes 1536 by 1920, and the width overflow of
                        // 456 gives a horizontal offset of 228.
                        double wScale = widthAndHeight[0] / imgWidth;
                        double hScale = widthAndHeight[1] / imgHeight;
                        double finalScale = wScale >= hScale ? wScale : hScale;
                        int actualWidth = (int) (imgWidth * finalScale);
                        int actualHeight = (int) (finalScale * imgHeight);
                        // 需要偏移的宽高
                        int leaveW = actualWidth - widthAndHeight[0];
                        int leaveH = actualHeight - widthAndHeight[1];
                        int leaveWidth = 0;
                        int leaveHeight = 0;
                        if (leaveW > leaveH) {
                            leaveWidth = leaveW / 2;
                        } else if (leaveH > leaveW) {
                            leaveHeight = leaveH / 2;
                        }
                        fullScreenDialog.showFullAdDialog(adLayout, true,
                                actualWidth, actualHeight, leaveWidth,
                                leaveHeight);
                        if (showDuration != 0) {
                            fullScreenDialog.startThread();
                        }
                    }
                } else {
                    if (isHorizontal) {
                        // In landscape the non-full dialog receives the wh height as its width and
                        // the wh width as its height.
                        fullScreenDialog.showFullAdDialog(adLayout, true,
                                (int) (imgHeight), (int) (imgWidth), true);
                        if (showDuration != 0) {
                            fullScreenDialog.startThread();
                        }
                    } else {
                        fullScreenDialog.showFullAdDialog(adLayout, true,
                                (int) (imgWidth), (int) (imgHeight), true);
                        if (showDuration != 0) {
                            fullScreenDialog.startThread();
                        }
                    }
                }

                // 通知展示成功
                sendInterstitialShowSucceed();
            }
        }
    }

}
