/*
 * Relays share callbacks to the static landingPageListener of ListenWebView and does nothing when
 * none is set. The activity passed to OnJSInit is dropped, while OnShare passes its activity on.
 * The constructor argument is not kept.
 */
package com.brinotia.listen.ads;

import android.app.Activity;

import com.brinotia.listen.ycm.android.ads.listener.OnActionListener;

final class ShareActionListener implements OnActionListener {

    ShareActionListener(ListenWebView mogoWebView) {
        super();
    }

    @Override
    public final void OnJSInit(Activity activity) {

        if (ListenWebView.landingPageListener != null) {
            ListenWebView.landingPageListener.OnShareJSInit();
        }
    }

    @Override
    public final void OnShare(Activity activity) {

        if (ListenWebView.landingPageListener != null) {
            ListenWebView.landingPageListener.OnShare(activity);
        }
    }

}
