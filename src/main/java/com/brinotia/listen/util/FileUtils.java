package com.brinotia.listen.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;

import com.brinotia.listen.model.Lesson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Images and voice files under Config.LOCAL_PATH, downloaded from the content server by name.
 */
public class FileUtils {

    public static Bitmap loadBitmap(String fileName) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeFile(Config.LOCAL_PATH + fileName);
        if (bitmap == null) {
            throw new IOException("Cannot read " + fileName);
        }
        return bitmap;
    }

    public static void downloadImageFile(String fileName, Handler hd) {
        download(fileName, hd);
    }

    public static void downloadVoiceFile(Lesson lesson, Handler hd) {
        download(lesson.getVoiceFileName(), hd);
    }

    /**
     * Fetches the file in the background; hd gets message 1 once it is stored.
     */
    private static void download(final String fileName, final Handler hd) {
        new Thread() {
            @Override
            public void run() {
                File file = new File(Config.LOCAL_PATH + fileName);
                File part = new File(Config.LOCAL_PATH + fileName + ".part");
                try {
                    file.getParentFile().mkdirs();
                    HttpURLConnection conn = (HttpURLConnection) new URL(Config.SERVER_URL + "file/" + fileName)
                            .openConnection();
                    try {
                        InputStream in = conn.getInputStream();
                        try {
                            OutputStream out = new FileOutputStream(part);
                            try {
                                byte[] buffer = new byte[8192];
                                int n;
                                while ((n = in.read(buffer)) > 0) {
                                    out.write(buffer, 0, n);
                                }
                            } finally {
                                out.close();
                            }
                        } finally {
                            in.close();
                        }
                    } finally {
                        conn.disconnect();
                    }
                    if (part.renameTo(file)) {
                        hd.sendEmptyMessage(1);
                    }
                } catch (IOException e) {
                    part.delete();
                    Log.e("FileUtils", "download failed: " + fileName, e);
                }
            }
        }.start();
    }
}
