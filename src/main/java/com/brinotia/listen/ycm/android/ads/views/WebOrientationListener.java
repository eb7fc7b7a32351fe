/*
 * Turns raw orientation-angle callbacks into AdWebView notifications that fire only when the
 * configuration orientation changes, for example from portrait to landscape.
 */
package com.brinotia.listen.ycm.android.ads.views;

import android.content.Context;
import android.content.res.Configuration;
import android.view.OrientationEventListener;

final class WebOrientationListener extends OrientationEventListener
{
    private AdWebView webView;

    WebOrientationListener(AdWebView adwebview, Context context)
    {
        super(context);
        webView = adwebview;
    }

    @Override
    public final void onOrientationChanged(int i)
    {
        Configuration configuration = webView.context.getResources().getConfiguration();
        // The angle argument is replaced by the configuration orientation, so only a real change
        // between orientations passes the check below.
        i = configuration.orientation;
        if(i != webView.lastOrientation)
            synchronized(this)
            {
                webView.lastOrientation = i;
                webView.onOrientationChange(i);
            }
    }
}
