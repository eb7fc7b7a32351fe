/*
 * Buffering listener that ignores every update; the player passed in is not stored.
 */
package com.brinotia.listen.ycm.android.ads.views;

import android.media.MediaPlayer;

final class VideoBufferingListener implements android.media.MediaPlayer.OnBufferingUpdateListener
{
    VideoBufferingListener(AdVideoDialogPlayer advideodialogplayer)
    {
    }

    @Override
    public final void onBufferingUpdate(MediaPlayer mediaplayer, int i)
    {
    }
}
