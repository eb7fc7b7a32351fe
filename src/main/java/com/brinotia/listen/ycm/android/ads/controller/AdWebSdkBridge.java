/*
 * Answers calls from an interstitial ad's web page by passing each one to the AdItstController
 * given at construction. Tracking codes, clicks and bookmarks go to the controller; share, blow,
 * sensor and info requests go to its dialog only while that dialog is showing; video, web and
 * system-open requests start activities from the controller's context, with fallbacks on failure.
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

final class AdWebSdkBridge implements AdWebOldSdkListener {

	AdWebSdkBridge(AdItstController controller) {
		this.controller = controller;
	}

	private AdItstController controller;

	@Override
	public void actevt(String act) {
		try {// 当请求代码跟服务器代码不一致时异常捕获
			// The action arrives as text; non-numeric text such as "abc" is logged and no track is
			// sent.
			controller.SendTrack(Integer.valueOf(act));
		} catch (NumberFormatException e) {
			LogUtil.addErrorLog("网页发送消息错误");
		}
	}

	@Override
	public void adClick(String curl) {
		try {
			// A non-empty URL is URL-decoded, so %20 becomes a space; null, empty or badly encoded
			// input falls back to the ad data's click URL.
			if (null != curl && curl.length() > 0) {
				String deCode = URLDecoder.decode(curl, "utf-8");
				controller.onClickItst(deCode);
			} else {
				controller.onClickItst(controller.mData.getClickUrl());
			}
		} catch (UnsupportedEncodingException e) {
			controller.onClickItst(controller.mData.getClickUrl());
		} catch (IllegalArgumentException e) {
			controller.onClickItst(controller.mData.getClickUrl());
		}
	}

	@Override
	public void closeweb(String data) {
		// Closes the shared static browser view and clears it, so a second call does nothing.
		if (AdBaseController.browserView != null) {
			AdBaseController.browserView.finish();
			AdBaseController.browserView = null;
		}
	}

	@Override
	public void share(String data) {
		// Dialog calls here and below are skipped unless the dialog exists and is showing, so a
		// page calling after close has no effect.
		if (controller.dialog != null && controller.dialog.isShowing()) {
			controller.dialog.onShareClicked();
		}

	}

	@Override
	public void startblow() {
		if (controller.dialog != null && controller.dialog.isShowing()) {
			controller.dialog.startblow();
		}

	}

	@Override
	public void endblow() {
		if (controller.dialog != null && controller.dialog.isShowing()) {
			controller.dialog.endblow();
		}

	}

	@Override
	public void opensensor() {
		if (controller.dialog != null && controller.dialog.isShowing()) {
			controller.dialog.openSensor();
		}

	}

	@Override
	public void closesensor() {
		if (controller.dialog != null && controller.dialog.isShowing()) {
			controller.dialog.closeSensor();
		}

	}

	@Override
	public void setShareContent(String content) {
	}

	@Override
	public void loadsdkinfo(String data) {
		// The ad data must also be present.
		if (controller.dialog != null && controller.dialog.isShowing()
				&& controller.mData != null) {
			controller.dialog.loadSdkInfo();
		}

	}

	@Override
	public void supports() {
		if (controller.dialog != null && controller.dialog.isShowing()) {
			controller.dialog.loadSupportSensor();
		}

	}

	@Override
	public void openvideo(String videoUrl) {
		// videoUrl must not be null, and an empty one does nothing; the decoded URL is opened with
		// an mp4 type so a video player handles it, and any failure is only logged.
		if (videoUrl.length() > 0) {
			try {
				Intent intent = new Intent("android.intent.action.VIEW");
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				String url = URLDecoder.decode(videoUrl, "utf-8");
				Uri uri = Uri.parse(url);
				intent.setDataAndType(uri, "video/mp4");
				controller.mContext.startActivity(intent);
			} catch (Exception e) {
				LogUtil.addErrorLog("播放video错误");
			}

		}

	}

	@Override
	public void addpicture(String data) {
	}

	@Override
	public void addcalendar(String data) {
	}

	@Override
	public void addbookmark(String bookmark) {
		controller.addbaseBookmark(bookmark);
	}

	@Override
	public void openweb(String url) {
		try {
			// Static setters hand the landing listener and ad data to ListenWebView before it
			// starts, and isopenweb marks this route.
			ListenWebView.setLandingPageListener(controller.onLandingPageListener);
			ListenWebView.setAdEntity(controller.mData);
			Intent intent = new Intent();
			intent.putExtra("isaXdXcXhXiXnXa", true);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Bundle pars = new Bundle();
			pars.putBoolean("isopenweb", true);
			pars.putBoolean("istransparent", controller.mAdMateriadl.isTrans());
			pars.putString("browserurl",
					URLDecoder.decode(url.toString(), "utf-8"));
			intent.putExtras(pars);
			intent.setClass(controller.mContext, ListenWebView.class);
			controller.mContext.startActivity(intent);
		} catch (Exception e) {
			// On any failure the raw, undecoded url is tried with ACTION_VIEW, and if no app
			// handles it the error is only printed.
			LogUtil.addErrorLog("网页地址错误");
			Intent in = new Intent();
			in.setAction("android.intent.action.VIEW");
			Uri uri = Uri.parse(url);
			in.setData(uri);
			try {
				controller.mContext.startActivity(in);
			} catch (ActivityNotFoundException e2) {
				e2.printStackTrace();
			}
		}

	}

	@Override
	public void openbysystem(String json) {
		try {
			// Expects a JSON object with a "url" string; malformed JSON or no handling app only
			// prints a stack trace.
			JSONObject obj = new JSONObject(json);
			String st = obj.getString("url");
			Intent in = new Intent();
			in.setAction("android.intent.action.VIEW");
			in.setData(Uri.parse(st));
			controller.mContext.startActivity(in);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}

	}

}
