/*
 * Deletes the cached video file named by the web view's cachedVideoPath after a playback error,
 * off the UI thread, and logs whether the delete succeeded. A file that no longer exists is
 * skipped without a log.
 */
package com.brinotia.listen.ads;

import com.brinotia.listen.util.ListenLog;

import java.io.File;

final class VideoFileDeleteThread extends Thread {

    private VideoErrorListener errorListener;

    VideoFileDeleteThread(VideoErrorListener listener) {
        errorListener = listener;
    }

    @Override
    public final void run() {
        File localVideoFile = new File(errorListener.webView.cachedVideoPath);
        if (localVideoFile.exists()) {
            boolean result = localVideoFile.delete();
            ListenLog.d("AdsMOGO SDK", "Delete local video is " + result);
        }
    }
}
