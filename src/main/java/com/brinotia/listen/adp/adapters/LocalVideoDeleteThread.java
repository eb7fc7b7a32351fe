/*
 * Deletes the adapter's local video file on its own thread after a playback error, reaching the
 * path through the error listener and logging whether the delete succeeded; a missing file is
 * skipped without a log.
 */
package com.brinotia.listen.adp.adapters;

import com.brinotia.listen.util.L;

import java.io.File;

    final class LocalVideoDeleteThread extends Thread {
        private VideoErrorListener errorListener;

        LocalVideoDeleteThread(VideoErrorListener errorListener) {
            this.errorListener = errorListener;
        }

        @Override
        public final void run() {
            File videoFile = new File(errorListener.adapter.videoPath);
            if (videoFile.exists()) {
                boolean deleted = videoFile.delete();
                L.d("AdsMOGO SDK", "Delete local video is " + deleted);
            }
        }
    }
