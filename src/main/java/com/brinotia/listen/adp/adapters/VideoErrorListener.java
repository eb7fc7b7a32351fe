/*
 * Handles a playback error: it reports the request as failed, clears the container and marks the
 * video as not playing. It hides the label and the video when they exist, drops the video view and
 * deletes the local video file on a background thread.
 */
package com.brinotia.listen.adp.adapters;

import android.media.MediaPlayer;

import android.view.View;

import com.brinotia.listen.util.L;

        final class VideoErrorListener implements MediaPlayer.OnErrorListener {
            /**
             * Package-visible so that LocalVideoDeleteThread can reach the adapter's videoPath
             * through this listener.
             */
            final PublicCustomInterstitialAdapter adapter;

            VideoErrorListener(PublicCustomInterstitialAdapter adapter) {
                this.adapter = adapter;
            }

            @Override
            public final boolean onError(MediaPlayer player, int what, int extra) {
                L.e("AdsMOGO SDK", "Can not play video");
                this.adapter.sendInterstitialRequestResult(false);
                this.adapter.configCenter.getView().removeAllViews();
                PublicCustomInterstitialAdapter.setVideoPlaying(this.adapter, false);
                if (this.adapter.videoHint != null) {
                    this.adapter.videoHint.setVisibility(View.GONE);
                }

                if (this.adapter.videoView != null) {
                    this.adapter.videoView.setVisibility(View.GONE);
                    PublicCustomInterstitialAdapter.setVideoView(this.adapter, null);
                }

                (new LocalVideoDeleteThread(this)).start();
                // Returning true tells MediaPlayer the error was handled, so no completion
                // callback follows it.
                return true;
            }
        }
