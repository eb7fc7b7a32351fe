/*
 * Starts playback once the MediaPlayer is prepared, but only when the player still holds a
 * MediaPlayer and the video has a non-zero size. It then hides the cache view and seeks back to
 * any position saved earlier.
 */
package com.brinotia.listen.ycm.android.ads.views;

import android.media.MediaPlayer;

import android.view.View;

import com.brinotia.listen.ycm.android.ads.util.LogUtil;

final class VideoPreparedListener implements android.media.MediaPlayer.OnPreparedListener
{
    private AdVideoDialogPlayer player;

    VideoPreparedListener(AdVideoDialogPlayer advideodialogplayer)
    {
        player = advideodialogplayer;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaplayer)
    {
        if(player.mediaPlayer != null)
        {
            int i = player.mediaPlayer.getVideoWidth();
            int j = player.mediaPlayer.getVideoHeight();
            // A zero width or height means there is no video size yet, so playback does not start
            // and the cache view stays visible.
            if(j != 0 && i != 0)
            {
                LogUtil.addLog((new StringBuilder("\u5f00\u59cb\u64ad\u653e mSeek = ")).append(player.mSeek).toString());
                mediaplayer.start();
                player.cacheView.setVisibility(View.GONE);
                // mSeek is the position saved when the surface was destroyed; 0 means playback
                // starts from the beginning, so no seek is needed.
                if(player.mSeek > 0)
                    mediaplayer.seekTo(player.mSeek);
            }
        }
    }
}
