/*
 * When playback ends, stops the player, clears the config center's container, marks the video as
 * not playing, and hides the countdown label and the video. It then drops the adapter's video view
 * and notifies the adapter that the ad closed. videoView is hidden before it is set to null, so
 * these steps must stay in this order.
 */
package com.brinotia.listen.adp.adapters;

import android.media.MediaPlayer;
import android.view.View;

        final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
            private PublicCustomInterstitialAdapter adapter;

            VideoCompletionListener(PublicCustomInterstitialAdapter adapter) {
                this.adapter = adapter;
            }

            @Override
            public final void onCompletion(MediaPlayer mediaPlayer) {
                mediaPlayer.stop();
                this.adapter.configCenter.getView().removeAllViews();
                PublicCustomInterstitialAdapter.setVideoPlaying(this.adapter, false);
                this.adapter.videoHint.setVisibility(View.GONE);
                this.adapter.videoView.setVisibility(View.GONE);
                PublicCustomInterstitialAdapter.setVideoView(this.adapter, null);
                this.adapter.notifyClosed();
            }
        }
