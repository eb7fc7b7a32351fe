/*
 * Saves a picture named by the page into the device gallery, off the UI thread. It reads the url
 * field from the JSON passed by WebJsInterface.addpicture and downloads it through downloadStream.
 * It then inserts the decoded bitmap into MediaStore, looks up the stored file path and broadcasts
 * a media scan for it. Exceptions, including one thrown for a failed insert, end up as a single
 * error log entry.
 */
package com.brinotia.listen.ads;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.brinotia.listen.ycm.android.ads.util.LogUtil;
import com.brinotia.listen.ycm.android.ads.util.Utils;

import java.io.File;
import java.io.InputStream;

import org.json.JSONObject;

final class PictureSaveThread extends Thread {

    private WebJsInterface jsInterface;
    private String jsonData;

    PictureSaveThread(WebJsInterface jsInterface, String jsonData) {
        super();
        this.jsInterface = jsInterface;
        this.jsonData = jsonData;
    }

    @Override
    public final void run() {

        try {
            JSONObject objData = new JSONObject(jsonData);
            String url = Utils.getJsonValue(objData, "url");

            // downloadStream returns null for any status other than 200; then nothing is saved and
            // nothing is logged.
            InputStream stream = jsInterface.downloadStream(url);

            if (stream != null) {
                Bitmap resultBitmap = Utils.convertStreamToBitmap(stream);
                long timestamp = System.currentTimeMillis();
                // The current time makes each title distinct, for example picture-1000.jpg for a
                // timestamp of 1000.
                String result = MediaStore.Images.Media.insertImage(
                        jsInterface.webView.getContentResolver(), resultBitmap,
                        "picture-" + timestamp + ".jpg", "");

                // insertImage returns the new content URI as a string, or null on failure; the
                // null case is turned into an exception so it reaches the error log.
                if (result != null) {
                    Intent intent = new Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    // The DATA column gives the file path behind the content URI, because the scan
                    // broadcast is built from a file URI.
                    Cursor cursor = jsInterface.webView.getContentResolver().query(
                            Uri.parse(result), new String[] { MediaStore.Images.Media.DATA },
                            null, null, null);
                    String path = null;
                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            path = cursor.getString(0);
                        }
                        cursor.close();
                    }
                    // When no path is found, the picture stays stored but no scan is requested.
                    if (path != null) {
                        intent.setData(Uri.fromFile(new File(path)));
                        jsInterface.webView.sendBroadcast(intent);
                    }
                } else
                    throw new Exception("storePicture error");
            }
        } catch (Exception e) {
            LogUtil.addErrorLog("Exception addPicture event: " + e.getMessage());
        }
    }
}
