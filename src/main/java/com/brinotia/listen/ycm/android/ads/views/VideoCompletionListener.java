/*
 * When playback reaches its end, logs the completion and dismisses the video dialog player, which
 * closes the video without waiting for the user.
 */
package com.brinotia.listen.ycm.android.ads.views;

import android.media.MediaPlayer;

import com.brinotia.listen.ycm.android.ads.util.LogUtil;

final class VideoCompletionListener implements android.media.MediaPlayer.OnCompletionListener
{
    private AdVideoDialogPlayer player;

    VideoCompletionListener(AdVideoDialogPlayer advideodialogplayer)
    {
        player = advideodialogplayer;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaplayer)
    {
        LogUtil.addLog("onCompletion");
        player.dismiss();
    }
}
