/*
 * Ties playback to the lifetime of the display surface. When the surface is destroyed, the current
 * position is saved and playback stops; when a surface is created again, the player restarts with
 * the new holder.
 */
package com.brinotia.listen.ycm.android.ads.views;

import android.view.SurfaceHolder;

final class VideoSurfaceCallback2 implements SurfaceHolder.Callback
{
    private AdVideoDialogPlayer player;

    VideoSurfaceCallback2(AdVideoDialogPlayer advideodialogplayer)
    {
        player = advideodialogplayer;
    }

    @Override
    public final void surfaceChanged(SurfaceHolder surfaceholder, int i, int j, int k)
    {
    }

    @Override
    public final void surfaceCreated(SurfaceHolder surfaceholder)
    {
        // play is called only when a MediaPlayer exists and is not already playing, so a surface
        // created during playback does not restart it.
        if(player.mediaPlayer != null && !player.mediaPlayer.isPlaying())
            player.play(surfaceholder);
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder surfaceholder)
    {
        if(player.mediaPlayer != null && player.mediaPlayer.isPlaying())
        {
            // The position is read before stop, because VideoPreparedListener seeks back to mSeek
            // after the next prepare.
            player.mSeek = player.mediaPlayer.getCurrentPosition();
            player.mediaPlayer.stop();
        }
    }
}
