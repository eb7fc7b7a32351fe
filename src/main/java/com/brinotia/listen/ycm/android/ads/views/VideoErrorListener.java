/*
 * Handles any MediaPlayer error by logging it and dismissing the video dialog player, whatever the
 * two error codes are.
 */
package com.brinotia.listen.ycm.android.ads.views;

import android.media.MediaPlayer;

import com.brinotia.listen.ycm.android.ads.util.LogUtil;

final class VideoErrorListener implements android.media.MediaPlayer.OnErrorListener
{
    private AdVideoDialogPlayer player;

    VideoErrorListener(AdVideoDialogPlayer advideodialogplayer)
    {
        player = advideodialogplayer;
    }

    @Override
    public final boolean onError(MediaPlayer mediaplayer, int i, int j)
    {
        LogUtil.addLog("AdVideoDialogPlayer onError");
        player.dismiss();
        // Returning true marks the error as handled, so MediaPlayer does not go on to call its
        // completion listener.
        return true;
    }
}
