/*
 * When the player is ready, reports request success only while the adapter's loading flag is set,
 * then clears the flag, so any later prepare reports nothing.
 */
package com.brinotia.listen.adp.adapters;

import android.media.MediaPlayer;

        final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
            private PublicCustomInterstitialAdapter adapter;

            VideoPreparedListener(PublicCustomInterstitialAdapter adapter) {
                this.adapter = adapter;
            }

            @Override
            public final void onPrepared(MediaPlayer player) {
                if (this.adapter.loading) {
                    this.adapter.notifyRequestSuccess();
                    PublicCustomInterstitialAdapter.setLoading(this.adapter, false);
                }

            }
        }
