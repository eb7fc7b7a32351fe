/*
 * Runs on its own thread: parses JSON text, URL-decodes its "url" value as UTF-8, fetches a stream
 * through the JavascriptInterface, decodes it to a bitmap and inserts it into the MediaStore
 * images, then asks the media scanner to scan the stored file. The outcome goes to the interface's
 * handler as message 1009 with a boolean "storePicture". Any exception also produces message 1010
 * with the error text and the action "storePicture", and is logged.
 */
package com.brinotia.listen.ycm.android.ads.listener;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;

import com.brinotia.listen.ycm.android.ads.util.LogUtil;
import com.brinotia.listen.ycm.android.ads.util.Utils;

import java.io.File;
import java.io.InputStream;
import java.net.URLDecoder;

import org.json.JSONObject;

/**
 * Downloads the picture named by the "url" value of a JSON message, stores it
 * in the gallery and reports the result to the JavascriptInterface handler.
 */
final class StorePictureThread extends Thread {

	/**
	 * Only stores the arguments; parsing happens in run, so malformed JSON surfaces there as a
	 * reported failure.
	 */
	StorePictureThread(JavascriptInterface javascriptInterface, String message) {
	
		this.javascriptInterface = javascriptInterface;
		jsonText = message;
	}

	private JavascriptInterface javascriptInterface;
	private String jsonText;

	@Override
	public final void run() {
	
		try {
			JSONObject json = new JSONObject(jsonText);
			String temp_url = JavascriptInterface.getJsonValue(json, "url");
			// Percent sequences are decoded as UTF-8, so %20 becomes a space and a plus sign also
			// becomes a space.
			String url = URLDecoder.decode(temp_url, "utf-8");

			InputStream is = javascriptInterface.getPicture(url);

			// A null stream reports failure through 1009 only, without the 1010 error message.
			if (is != null) {
				Bitmap bitmap = Utils.convertStreamToBitmap(is);
				long now = System.currentTimeMillis();
				// The title is picture-<current millis>.jpg with an empty description; a null
				// return means the insert failed.
				String url2 = MediaStore.Images.Media.insertImage(javascriptInterface.context
						.getContentResolver(), bitmap, "picture-" + now
						+ ".jpg", "");

				// Throwing sends the failure into the catch block, so it is reported both as 1009
				// false and as a 1010 error.
				if (url2 == null) {
					throw new Exception("storePicture error");
				}

				//Inform gallery
				Intent scanFileIntent = new Intent(
						Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				// Reads the file path from the DATA column of the inserted row so the scanner
				// broadcast can point at the file.
				Cursor cursor = javascriptInterface.context.getContentResolver().query(
						Uri.parse(url2), new String[] { MediaStore.Images.Media.DATA },
						null, null, null);
				String path = null;
				if (cursor != null) {
					if (cursor.moveToFirst()) {
						path = cursor.getString(0);
					}
					cursor.close();
				}
				// With no cursor or no row, the scan broadcast is skipped but success is still
				// reported below.
				if (path != null) {
					File file = new File(path);
					Uri uri = Uri.fromFile(file);
					scanFileIntent.setData(uri);
					javascriptInterface.context.sendBroadcast(scanFileIntent);
				}

				Message msg = javascriptInterface.mHandler
							.obtainMessage(1009);
				Bundle b = new Bundle();
				b.putBoolean("storePicture", true);
				msg.setData(b);
				javascriptInterface.mHandler.sendMessage(msg);
			} else {
				Message msg = javascriptInterface.mHandler
							.obtainMessage(1009);
				Bundle b = new Bundle();
				b.putBoolean("storePicture", false);
				msg.setData(b);
				javascriptInterface.mHandler.sendMessage(msg);
			}

		} catch (Exception e) {
			// Failure is sent before the error details, so the handler receives 1009 and then
			// 1010.
			Message msg0 = javascriptInterface.mHandler
					.obtainMessage(1009);
			Bundle b0 = new Bundle();
			b0.putBoolean("storePicture", false);
			msg0.setData(b0);
			javascriptInterface.mHandler.sendMessage(msg0);

			String error = "Exception storePicture event javascript: "
					+ e.getMessage();
			Message msg = javascriptInterface.mHandler
					.obtainMessage(1010);
			Bundle b1 = new Bundle();
			b1.putString("error.Message", error);
			b1.putString("error.Action", "storePicture");
			msg.setData(b1);
			javascriptInterface.mHandler.sendMessage(msg);

			LogUtil.addErrorLog(error);
		}
	}

}
