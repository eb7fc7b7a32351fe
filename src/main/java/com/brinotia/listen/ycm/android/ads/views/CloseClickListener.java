/*
 * Click listener that closes the ad through the message handler's MRAID interface whenever its
 * view is tapped.
 */
package com.brinotia.listen.ycm.android.ads.views;

import android.view.View;

final class CloseClickListener implements android.view.View.OnClickListener
{
    private AdMessageHandler messageHandler;

    CloseClickListener(AdMessageHandler admessagehandler)
    {
        messageHandler = admessagehandler;
    }

    @Override
    public final void onClick(View view)
    {
        messageHandler.mraidInterface.close();
    }
}
