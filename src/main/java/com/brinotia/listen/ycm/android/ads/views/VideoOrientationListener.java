/*
 * Turns raw orientation-angle callbacks into player notifications that fire only when the
 * configuration orientation changes, for example from portrait to landscape.
 */
package com.brinotia.listen.ycm.android.ads.views;

import android.content.Context;
import android.content.res.Configuration;
import android.view.OrientationEventListener;

final class VideoOrientationListener extends OrientationEventListener
{
    private AdVideoDialogPlayer player;

    VideoOrientationListener(AdVideoDialogPlayer advideodialogplayer, Context context)
    {
        super(context);
        player = advideodialogplayer;
    }

    @Override
    public final void onOrientationChanged(int i)
    {
        Configuration configuration = player.mContext.getResources().getConfiguration();
        // The angle argument is discarded and replaced by the configuration orientation, so turns
        // within the same orientation produce no call.
        i = configuration.orientation;
        // The stored lastOrientation is updated before the player is notified, so repeat callbacks
        // at the same orientation stop here.
        if(i != player.lastOrientation)
            synchronized(this)
            {
                player.lastOrientation = i;
                player.onOrientationChange(i);
            }
    }
}
