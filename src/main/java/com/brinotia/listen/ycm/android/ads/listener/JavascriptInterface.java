package com.brinotia.listen.ycm.android.ads.listener;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.brinotia.listen.ycm.android.ads.util.EnumUtil;
import com.brinotia.listen.ycm.android.ads.util.HttpUtil;
import com.brinotia.listen.ycm.android.ads.util.Utils;

import java.io.InputStream;

import org.json.JSONObject;

/**
 * Native side of the rich-media script: the page's "mraidBridge" object. Commands become messages
 * to the web view's AdMessageHandler; the bundle carries their properties as text.
 */
public class JavascriptInterface {

	public static final int MSG_CLOSE = 1001;
	public static final int MSG_EXPAND = 1002;
	public static final int MSG_RESIZE = 1003;
	public static final int MSG_OPEN = 1004;
	public static final int MSG_PLAY_VIDEO = 1005;
	public static final int MSG_CREATE_EVENT = 1006;
	public static final int MSG_ORIENTATION = 1007;

	Context context;
	Handler mHandler;
	private final Bundle expandProperties = new Bundle();
	private final Bundle resizeProperties = new Bundle();

	public JavascriptInterface(Context context, Handler handler) {
		this.context = context;
		this.mHandler = handler;
	}

	public static String getJsonValue(JSONObject json, String key) {
		return Utils.getJsonValue(json, key);
	}

	InputStream getPicture(String url) {
		try {
			return HttpUtil.requestGet(url);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * The expand properties the creative set: width, height, useCustomClose.
	 */
	public Bundle getItstBundler() {
		synchronized (expandProperties) {
			return new Bundle(expandProperties);
		}
	}

	private static void copy(String json, Bundle to, Enum<?>[] keys) {
		try {
			JSONObject object = new JSONObject(json);
			synchronized (to) {
				for (Enum<?> key : keys) {
					String value = getJsonValue(object, key.toString());
					if (value != null) {
						to.putString(key.toString(), value);
					}
				}
			}
		} catch (Exception e) {
		}
	}

	private void send(int what, Bundle data) {
		Message msg = mHandler.obtainMessage(what);
		if (data != null) {
			msg.setData(data);
		}
		mHandler.sendMessage(msg);
	}

	@android.webkit.JavascriptInterface
	public void setExpandProperties(String json) {
		copy(json, expandProperties, EnumUtil.EXPAND_PROPERTIES.values());
	}

	@android.webkit.JavascriptInterface
	public void setResizeProperties(String json) {
		copy(json, resizeProperties, EnumUtil.RESIZE_PROPERTIES.values());
	}

	@android.webkit.JavascriptInterface
	public void setOrientationProperties(String json) {
		Bundle data = new Bundle();
		copy(json, data, EnumUtil.ORIENTATION_PROPERTIES.values());
		send(MSG_ORIENTATION, data);
	}

	@android.webkit.JavascriptInterface
	public void close() {
		send(MSG_CLOSE, null);
	}

	/**
	 * An empty url expands the creative itself, else the page at url.
	 */
	@android.webkit.JavascriptInterface
	public void expand(String url) {
		Bundle data = getItstBundler();
		data.putString("url", url);
		send(MSG_EXPAND, data);
	}

	@android.webkit.JavascriptInterface
	public void resize() {
		synchronized (resizeProperties) {
			send(MSG_RESIZE, new Bundle(resizeProperties));
		}
	}

	@android.webkit.JavascriptInterface
	public void open(String url) {
		Bundle data = new Bundle();
		data.putString("url", url);
		send(MSG_OPEN, data);
	}

	@android.webkit.JavascriptInterface
	public void playVideo(String url) {
		Bundle data = new Bundle();
		data.putString("url", url);
		send(MSG_PLAY_VIDEO, data);
	}

	@android.webkit.JavascriptInterface
	public void createCalendarEvent(String json) {
		Bundle data = new Bundle();
		copy(json, data, EnumUtil.CALENDAR_EVENT_PARAMETERS.values());
		send(MSG_CREATE_EVENT, data);
	}

	@android.webkit.JavascriptInterface
	public void storePicture(String json) {
		new StorePictureThread(this, json).start();
	}
}
