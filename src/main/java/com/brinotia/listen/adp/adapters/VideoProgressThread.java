/*
 * Drives the countdown: while videoStarted stays true, it sends a message with what 1 to the
 * adapter's videoHandler once a second during playback. Any exception ends the loop and the thread
 * without a trace.
 */
package com.brinotia.listen.adp.adapters;

import android.os.Message;

public final class VideoProgressThread extends Thread {
    private PublicCustomInterstitialAdapter adapter;

    public VideoProgressThread(PublicCustomInterstitialAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void run() {
        try {
            while (this.adapter.videoStarted) {
                if (!this.adapter.videoFinished && this.adapter.videoView.isPlaying()) {
                    try {
                        Message message = new Message();
                        message.what = 1;
                        this.adapter.videoHandler.sendMessage(message);
                        Thread.sleep(1000L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            ;
        }

    }
}
