package com.brinotia.listen.ycm.android.ads.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.brinotia.listen.ycm.android.ads.base.AdEntity;
import com.brinotia.listen.ycm.android.ads.base.AdMaterial;
import com.brinotia.listen.ycm.android.ads.common.AdManager;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

public class Utils {

	public static void closeStream(Closeable stream) {
		if (stream != null) {
			try {
				stream.close();
			} catch (IOException e) {
				LogUtil.addErrorLog("closeStream " + e.getMessage());
			}
		}
	}

	public static Bitmap convertStreamToBitmap(InputStream is) throws IOException {
		if (is == null) {
			throw new IOException("no stream");
		}
		return BitmapFactory.decodeStream(is);
	}

	public static String convertStreamToString(InputStream is) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = is.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
		return out.toString("UTF-8");
	}

	public static int devicePixelToMraidPoint(int px, float scale) {
		return scale > 0 ? (int) (px / scale) : px;
	}

	public static int dip2px(Context context, float dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * The value under the key as text, null when absent.
	 */
	public static String getJsonValue(JSONObject json, String key) {
		return json.has(key) && !json.isNull(key) ? json.optString(key) : null;
	}

	/**
	 * The creative's HTML; a rich-media creative gets the script tag of the rich-media script first.
	 */
	public static String getMraidCretive(Context context, AdMaterial material, AdEntity entity) {
		String html = material.getcHtmlData();
		if (material.isMraid()) {
			String script = "<script type=\"text/javascript\" src=\""
					+ AdManager.getInitData(context).getmRraidUrl() + "\"></script>";
			int head = html.indexOf("<head>");
			html = head >= 0 ? html.substring(0, head + 6) + script + html.substring(head + 6) : script + html;
		}
		return html;
	}

	public static String getSDPath() {
		return Environment.getExternalStorageDirectory().getPath();
	}

	/**
	 * Whether the SDK may turn the screen of this Activity for an ad (AdManager.setRelateScreenRotate).
	 */
	public static boolean isUserAllowOrientation(Context context) {
		return context instanceof Activity && AdManager.isRelateScreenRotate((Activity) context);
	}

	/**
	 * A bitmap from the Android assets, null when missing.
	 */
	public static Bitmap loadAssetsBitmap(Context context, String name) {
		InputStream is = null;
		try {
			is = context.getAssets().open(name);
			return BitmapFactory.decodeStream(is);
		} catch (Exception e) {
			return null;
		} finally {
			closeStream(is);
		}
	}
}
