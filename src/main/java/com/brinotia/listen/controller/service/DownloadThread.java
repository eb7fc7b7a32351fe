package com.brinotia.listen.controller.service;

import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches one file, from the resume size on (a Range request), appending to the target file; the
 * runnable that started it polls its size and state.
 */
final class DownloadThread extends Thread {
    private URL url;
    private java.io.File file;
    private int resumeSize;
    private volatile int downloadSize;
    private volatile boolean finished;
    private volatile boolean failed;

    DownloadThread(URL url, java.io.File file) {
        this.url = url;
        this.file = file;
    }

    void setResumeSize(int resumeSize) {
        this.resumeSize = resumeSize;
        this.downloadSize = resumeSize;
    }

    int getDownloadSize() {
        return downloadSize;
    }

    boolean isFinished() {
        return finished;
    }

    boolean isFailed() {
        return failed;
    }

    @Override
    public void run() {
        HttpURLConnection conn = null;
        RandomAccessFile out = null;
        try {
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            if (resumeSize > 0) {
                conn.setRequestProperty("Range", "bytes=" + resumeSize + "-");
            }
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                failed = true;
                return;
            }
            out = new RandomAccessFile(file, "rw");
            // a server that ignores the range sends the whole file again
            int start = code == HttpURLConnection.HTTP_PARTIAL ? resumeSize : 0;
            downloadSize = start;
            out.seek(start);
            InputStream in = conn.getInputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
                downloadSize += n;
            }
            out.setLength(downloadSize);
            in.close();
            finished = true;
        } catch (Exception e) {
            failed = true;
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
