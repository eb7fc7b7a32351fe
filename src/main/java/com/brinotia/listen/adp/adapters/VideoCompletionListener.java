package com.brinotia.listen.adp.adapters;

import android.media.MediaPlayer;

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
                // Unlike the error path, this code does no null checks, so videoHint and videoView
                // must still be set on completion.
                this.adapter.videoHint.setVisibility(8);
                this.adapter.videoView.setVisibility(8);
                PublicCustomInterstitialAdapter.setVideoView(this.adapter, null);
                // Closed is reported only after the views are removed.
                this.adapter.notifyClosed();
            }
        }
