package com.brinotia.listen.ads;

import java.io.File;

/**
 * Caches the interstitial video for the next show; a partial file is deleted so that it is not
 * played later.
 */
final class VideoDownloadTask implements Runnable {
    private String url;
    private String path;

    VideoDownloadTask(ListenWebView activity, String url, String path) {
        this.url = url;
        this.path = path;
    }

    @Override
    public final void run() {
        if (!ListenWebView.downloadFile(url, path)) {
            new File(path).delete();
        }
    }
}
