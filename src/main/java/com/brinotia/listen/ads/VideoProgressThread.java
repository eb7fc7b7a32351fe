package com.brinotia.listen.ads;

/**
 * Shows the remaining seconds of the video in the title once a second while it plays.
 */
final class VideoProgressThread extends Thread {
    private ListenWebView activity;

    VideoProgressThread(ListenWebView activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            // ends on any exception, such as videoView set to null at teardown
            while (activity.videoStarted) {
                if (activity.videoView.isPlaying()) {
                    int remaining = (activity.videoView.getDuration() - activity.videoView.getCurrentPosition()) / 1000;
                    activity.mainHandler.post(new TitleUpdate(activity, remaining));
                }
                Thread.sleep(1000L);
            }
        } catch (Exception e) {
        }
    }

    private static final class TitleUpdate implements Runnable {
        private ListenWebView activity;
        private int seconds;

        TitleUpdate(ListenWebView activity, int seconds) {
            this.activity = activity;
            this.seconds = seconds;
        }

        @Override
        public final void run() {
            if (activity.titleView != null) {
                activity.titleView.setText(String.valueOf(Math.max(seconds, 0)));
            }
        }
    }
}
