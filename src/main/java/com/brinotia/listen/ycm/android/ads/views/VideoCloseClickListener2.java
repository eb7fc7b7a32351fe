/*
 * Click handler that dismisses the video dialog player, checking isShowing first so a click after
 * dismissal does nothing.
 */
package com.brinotia.listen.ycm.android.ads.views;

import android.view.View;

final class VideoCloseClickListener2 implements android.view.View.OnClickListener
{
    private AdVideoDialogPlayer player;

    VideoCloseClickListener2(AdVideoDialogPlayer advideodialogplayer)
    {
        player = advideodialogplayer;
    }

    @Override
    public final void onClick(View view)
    {
        if(player.isShowing())
            player.dismiss();
    }
}
