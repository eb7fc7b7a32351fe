/*
 * Starts the prepared interstitial video only while the ad is visible, then schedules the delayed
 * start report on a new thread and clears the paused flag. A video prepared while the ad is hidden
 * is left unstarted.
 */
package com.brinotia.listen.ads;

import android.media.MediaPlayer;

final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {

    final ListenWebView webView;

    VideoPreparedListener(ListenWebView mogoWebView) {
        webView = mogoWebView;
    }

    @Override
    public final void onPrepared(MediaPlayer player) {
        if (webView.adVisible) {
            webView.startVideoPlayback();
            new Thread(new PlayStartNotifyRunnable(this)).start();
            ListenWebView.setVideoPaused(webView, false);
        }
    }
}
