/*
 * Serves the calls a banner page's JavaScript makes into the SDK and routes each one to the shared
 * AdBannerController. Content-view actions (share, sensor, blow) are called directly. Launches go
 * to the in-SDK browser, the system browser or a video player, while clicks go to onClickBanner
 * and numeric events go to SendTrack. Sensor-support and SDK-info requests are posted to
 * mBannerHandler, whose BannerMessageHandler runs them later on its looper. setShareContent,
 * addcalendar and addpicture do nothing.
 */
package com.brinotia.listen.ycm.android.ads.controller;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.brinotia.listen.ads.ListenWebView;
import com.brinotia.listen.ycm.android.ads.listener.AdWebOldSdkListener;
import com.brinotia.listen.ycm.android.ads.util.LogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * banner 网页 js对外部的交互接口
 * 
 */
final class BannerWebOldSdkListener implements AdWebOldSdkListener {

    private AdBannerController oController;

    BannerWebOldSdkListener(AdBannerController controller) {
        this.oController = controller;
    }

    @Override
    public final void share(String args) {
        // 分享内容
        oController.mContentView.onShareClicked();
    }

    @Override
    public final void openweb(String string) {
        try {
            // ListenWebView gets its listeners and the ad entity through these static setters, not
            // through the intent, so they must be set before startActivity.
            ListenWebView.setBannerLandingListener(oController.mAdLaunchListener);
            ListenWebView.setLandingPageListener(oController.onLandingPageListener);
            ListenWebView.setAdEntity(oController.mData);
            Intent aa = new Intent();

            // Starting an activity from a context that is not an Activity requires
            // FLAG_ACTIVITY_NEW_TASK.
            aa.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // This boolean extra is set on the intent itself, separately from the bundle extras
            // added below.
            aa.putExtra("isaXdXcXhXiXnXa", true);
            Bundle bundle = new Bundle();
            bundle.putBoolean("isopenweb", true);
            // The page passes the URL percent-encoded, e.g. "a%2Fb" decodes to "a/b"; a malformed
            // escape throws and falls into the catch below.
            bundle.putString("browserurl", URLDecoder.decode(string.toString(), "utf-8"));
            // If no material is set here, the resulting exception sends the URL to the
            // system-browser fallback below.
            bundle.putBoolean("istransparent",
                    oController.mAdMateriadl.isTrans());
            aa.putExtras(bundle);
            aa.setClass(oController.mContext,
                    ListenWebView.class);
            oController.mContext.startActivity(aa);
        } catch (Exception e) {
            // Any failure above, such as a decode error or no matching activity, falls back to a
            // plain VIEW intent carrying the raw, undecoded string.
            LogUtil.addErrorLog("网页地址错误");
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setData(Uri.parse(string));
            // If no app can view the URL either, the error is printed and the call ends quietly.
            try {
                oController.mContext.startActivity(intent);
            } catch (ActivityNotFoundException e2) {
                e2.printStackTrace();
            }
        }
    }

    @Override
    public final void opensensor() {
        oController.mContentView.openSensor();
    }

    @Override
    public final void closesensor() {
        oController.mContentView.closeSensor();
    }

    @Override
    public final void closeweb(String args) {
        // browserView is a static field shared across controllers; clearing it after finish makes
        // a second closeweb a no-op instead of finishing the same activity again.
        if (AdBaseController.browserView != null) {
            AdBaseController.browserView.finish();
            AdBaseController.browserView = null;
        }
    }

    @Override
    public final void setShareContent(String args) {
    }

    @Override
    public final void openbysystem(String args) {
        JSONObject object;
        try {
            // args must be a JSON object with a "url" string; if the key is missing, a
            // JSONException is thrown and nothing opens.
            object = new JSONObject(args);// 解析网页传回数据
            String url = object.getString("url");
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setData(Uri.parse(url));
            oController.mContext.startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void supports() {
        // 判断是否支持传感器
        if (oController.mBannerHandler != null) {
            // Message 0 makes BannerMessageHandler call loadSupportSensor, so the work runs on the
            // handler's looper rather than on the caller's thread.
            oController.mBannerHandler
                    .sendEmptyMessage(0);
        }
    }

    @Override
    public final void actevt(String args) {
        try {
            // Only a decimal integer string such as "34" passes; "34.0", an empty string or null
            // raise NumberFormatException, which is logged.
            int pt = Integer.valueOf(args);
            oController.SendTrack(pt);
        } catch (NumberFormatException e) {
            LogUtil.addErrorLog("网页发送消息错误");
        }
    }

    @Override
    public final void loadsdkinfo(String args) {
        if (oController.mBannerHandler != null) {
            // Message 1 makes BannerMessageHandler call loadSdkInfo; args is not used.
            oController.mBannerHandler
                    .sendEmptyMessage(1);
        }
    }

    @Override
    public final void openvideo(String url) {
        // Empty URLs are ignored. Otherwise the decoded URL opens in whatever app handles
        // video/mp4, and any failure is only logged.
        if (url.length() > 0) {
            try {
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(
                        Uri.parse(URLDecoder.decode(url, "utf-8")),
                        "video/mp4");
                oController.mContext.startActivity(intent);
            } catch (Exception e) {
                LogUtil.addErrorLog("播放video错误");
            }
        }
    }

    @Override
    public final void addcalendar(String string) {
    }

    @Override
    public final void startblow() {
        oController.mContentView.startblow();
    }

    @Override
    public final void endblow() {
        oController.mContentView.endblow();
    }

    @Override
    public final void adClick(String url) {
        try {
            // A non-empty URL from the page is decoded and used. A null or empty one, or one that
            // fails to decode, falls back to the ad entity's own click URL.
            if (url != null && url.length() > 0) {
                String clickurl = URLDecoder.decode(url, "utf-8");
                oController.onClickBanner(clickurl);
            } else {
                oController.onClickBanner(oController.mData.getClickUrl());
            }
        } catch (UnsupportedEncodingException e) {
            oController.onClickBanner(oController.mData.getClickUrl());
        } catch (IllegalArgumentException e) {
            oController.onClickBanner(oController.mData.getClickUrl());
        }
    }

    @Override
    public final void addpicture(String url) {
    }

    @Override
    public final void addbookmark(String url) {
        // The page's argument is passed unchanged to the base controller.
        oController.addbaseBookmark(url);
    }

}
