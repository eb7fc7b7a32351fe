package com.brinotia.listen.ycm.android.ads.controller;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;

import com.brinotia.listen.ycm.android.ads.base.AdEntity;
import com.brinotia.listen.ycm.android.ads.base.AdHandlerThread;
import com.brinotia.listen.ycm.android.ads.base.AdInitData;
import com.brinotia.listen.ycm.android.ads.base.AdMaterial;
import com.brinotia.listen.ycm.android.ads.base.AdTrack;
import com.brinotia.listen.ycm.android.ads.base.RunContent;
import com.brinotia.listen.ycm.android.ads.common.AdManager;
import com.brinotia.listen.ycm.android.ads.util.HttpUtil;
import com.brinotia.listen.ycm.android.ads.util.LogUtil;
import com.brinotia.listen.ycm.android.ads.util.Utils;

import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Base of the four ad controllers: runs the request on its AdHandlerThread, parses the answer of
 * the ad server (AdInitData.getRequestUrl()) into mData and hands the material to mConHandler
 * (what 1, or 2 for no ad); sends the tracks of SendTrack to the track server and the ad's
 * third-party URLs on a track thread.
 */
public abstract class AdBaseController {

	/** The landing page opened by a creative's openweb, closed by its closeweb. */
	public static Activity browserView;

	Context mContext;
	String adSpaceId;
	AdEntity mData;
	String mDownloadTrack;
	RunContent mRunContent;
	AdHandlerThread mRunThread;
	Handler mConHandler;
	boolean isRun;
	boolean isLandingPageParse;
	boolean isExpandParse;
	boolean isResizeParse;
	boolean isPalyVideoParse;
	boolean isHiddenParse;
	/** Seconds between banner requests. */
	int refreshTime = 30;
	long beginShowTime;
	String pst;
	String dts;
	int requestScreenOrientation;
	int requestScreenWidth;
	int requestScreenHeight;
	private int referenceWidth;
	private int referenceHeight;
	private Handler mTrackHandler;
	private boolean runThreadQuit;

	public AdBaseController(Context context, String adSpaceId) {
		this.mContext = context;
		this.adSpaceId = adSpaceId;
		mRunThread = new AdHandlerThread();
	}

	/**
	 * Starts requesting; a running controller requests again, a stopped one on a new thread.
	 */
	public void start() {
		isRun = true;
		AdManager.loadConfig(mContext);
		if (runThreadQuit) {
			runThreadQuit = false;
			mRunThread = new AdHandlerThread();
		}
		if (mRunThread.getState() == Thread.State.NEW) {
			mRunThread.setRunContent(mRunContent);
			mRunThread.start();
		} else {
			mRunThread.postRunable();
		}
	}

	/**
	 * Stops requesting. A run in progress ends on the old thread, whose later posts are dropped.
	 */
	public void stop() {
		isRun = false;
		if (mRunThread.getState() != Thread.State.NEW) {
			runThreadQuit = true;
			mRunThread.quit();
			mRunThread.interrupt();
		}
	}

	public void setAdReferenceSize(int width, int height) {
		referenceWidth = width;
		referenceHeight = height;
	}

	private static String enc(String value) throws Exception {
		return URLEncoder.encode(value == null ? "" : value, "utf-8");
	}

	/**
	 * Fetches one ad; runs on the request thread.
	 */
	void request() {
		DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
		requestScreenOrientation = mContext.getResources().getConfiguration().orientation;
		requestScreenWidth = dm.widthPixels;
		requestScreenHeight = dm.heightPixels;
		AdInitData initData = AdManager.getInitData(mContext);
		Message msg = mConHandler.obtainMessage(2);
		InputStream is = null;
		try {
			StringBuilder url = new StringBuilder(initData.getRequestUrl());
			url.append("?adspaceid=").append(enc(adSpaceId)).append("&pk=").append(enc(initData.getPk()))
					.append("&w=").append(requestScreenWidth).append("&h=").append(requestScreenHeight)
					.append("&o=").append(requestScreenOrientation).append("&mraidv=").append(enc(initData.getmRraidV()));
			if (referenceWidth > 0) {
				url.append("&rw=").append(referenceWidth).append("&rh=").append(referenceHeight);
			}
			Location location = AdManager.getLocation();
			if (location != null) {
				url.append("&lat=").append(location.getLatitude()).append("&lng=").append(location.getLongitude());
			}
			is = HttpUtil.requestGet(url.toString());
			JSONObject json = new JSONObject(Utils.convertStreamToString(is));
			AdEntity entity = parseEntity(json);
			if (entity.getMaterialList().size() > 0) {
				mData = entity;
				mDownloadTrack = Utils.getJsonValue(json, "downloadtrack");
				msg.what = 1;
				Bundle bundle = new Bundle();
				bundle.putString("ad_type", entity.getType());
				bundle.putSerializable("ad_material", entity.getMaterialList().get(0));
				msg.setData(bundle);
			}
		} catch (Exception e) {
			LogUtil.addErrorLog("request error " + e);
		} finally {
			Utils.closeStream(is);
		}
		mConHandler.sendMessage(msg);
	}

	/**
	 * The answer: the ad's fields by their AdEntity names, "material" (list of AdMaterial fields)
	 * and "track" (event code to a list of third-party URLs).
	 */
	static AdEntity parseEntity(JSONObject json) throws Exception {
		AdEntity entity = new AdEntity();
		entity.setType(Utils.getJsonValue(json, "type"));
		entity.setGuid(Utils.getJsonValue(json, "guid"));
		entity.setAid(Utils.getJsonValue(json, "aid"));
		entity.setAdCid(Utils.getJsonValue(json, "adCid"));
		entity.setAdMid(Utils.getJsonValue(json, "adMid"));
		entity.setLat(Utils.getJsonValue(json, "lat"));
		entity.setLng(Utils.getJsonValue(json, "lng"));
		entity.setClickUrl(Utils.getJsonValue(json, "clickUrl"));
		entity.setDst(Utils.getJsonValue(json, "dst"));
		entity.setMpp(Utils.getJsonValue(json, "mpp"));
		entity.setConfirmWidth(Utils.getJsonValue(json, "confirmWidth"));
		entity.setConfirmHeight(Utils.getJsonValue(json, "confirmHeight"));
		entity.setConfirmX(Utils.getJsonValue(json, "confirmX"));
		entity.setConfirmY(Utils.getJsonValue(json, "confirmY"));
		entity.setRt(Utils.getJsonValue(json, "rt"));
		entity.setOpenSys(json.optBoolean("isOpenSys"));
		entity.setNeedReset(Utils.getJsonValue(json, "needReset"));
		if (json.has("ispad")) {
			entity.setIspad(json.optString("ispad"));
		}
		ArrayList<AdMaterial> materials = new ArrayList<AdMaterial>();
		JSONArray array = json.optJSONArray("material");
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject m = array.getJSONObject(i);
			AdMaterial material = new AdMaterial();
			material.setIsMraid(m.optBoolean("isMraid"));
			material.setTrans(m.optBoolean("isTrans"));
			material.setcHeight(Utils.getJsonValue(m, "cHeight"));
			material.setcWidth(Utils.getJsonValue(m, "cWidth"));
			material.setcHtmlData(Utils.getJsonValue(m, "cHtmlData"));
			material.setcLayout(Utils.getJsonValue(m, "cLayout"));
			material.setcPath(Utils.getJsonValue(m, "cPath"));
			material.setcTargetUrl(Utils.getJsonValue(m, "cTargetUrl"));
			material.setcType(Utils.getJsonValue(m, "cType"));
			material.setcUrl(Utils.getJsonValue(m, "cUrl"));
			materials.add(material);
		}
		entity.setMaterialList(materials);
		HashMap<String, AdTrack> tracks = new HashMap<String, AdTrack>();
		JSONObject trackJson = json.optJSONObject("track");
		if (trackJson != null) {
			Iterator<String> keys = trackJson.keys();
			while (keys.hasNext()) {
				String code = keys.next();
				AdTrack track = new AdTrack();
				JSONArray urls = trackJson.getJSONArray(code);
				for (int i = 0; i < urls.length(); i++) {
					track.getUrls().add(urls.getString(i));
				}
				tracks.put(code, track);
			}
		}
		entity.setTrackList(tracks);
		return entity;
	}

	/**
	 * Queues the track of an event code.
	 */
	void SendTrack(int code) {
		synchronized (this) {
			if (mTrackHandler == null) {
				TrackHandlerThread thread = new TrackHandlerThread(this, "AdTrack");
				thread.start();
				mTrackHandler = new Handler(thread.getLooper(), thread);
			}
		}
		mTrackHandler.sendEmptyMessage(code);
	}

	private static void get(String url) {
		InputStream is = null;
		try {
			is = HttpUtil.requestGet(url);
		} catch (Exception e) {
			LogUtil.addErrorLog("track error " + e);
		} finally {
			Utils.closeStream(is);
		}
	}

	void sendServerTrack(int code) {
		try {
			AdInitData initData = AdManager.getInitData(mContext);
			AdEntity data = mData;
			StringBuilder url = new StringBuilder(initData.getTrackUrl());
			url.append("?code=").append(code).append("&adspaceid=").append(enc(adSpaceId))
					.append("&pk=").append(enc(initData.getPk()));
			if (data != null) {
				url.append("&guid=").append(enc(data.getGuid())).append("&aid=").append(enc(data.getAid()));
			}
			if (pst != null) {
				url.append("&pst=").append(enc(pst)).append("&dts=").append(enc(dts));
			}
			get(url.toString());
		} catch (Exception e) {
			LogUtil.addErrorLog("sendServerTrack " + e);
		}
	}

	void sendThdTrack(int code) {
		AdEntity data = mData;
		if (data != null && data.getTrackList() != null) {
			AdTrack track = data.getTrackList().get(String.valueOf(code));
			if (track != null) {
				for (String url : track.getUrls()) {
					get(url);
				}
			}
		}
	}

	void addbaseBookmark(String json) {
		new BookmarkShortcutThread(this, json).start();
	}
}
