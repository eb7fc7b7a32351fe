/*
 * Dismisses the share popup once its slide-out animation ends, so the window stays up until hide's
 * animation has played.
 */
package com.brinotia.listen.ads;

import android.view.animation.Animation;

final class PopupDismissListener implements Animation.AnimationListener {
    private SharePopup popup;

    PopupDismissListener(SharePopup popup) {
        this.popup = popup;
    }

    @Override
    public final void onAnimationStart(Animation arg0) {

    }

    @Override
    public final void onAnimationRepeat(Animation arg0) {

    }

    @Override
    public final void onAnimationEnd(Animation arg0) {
        popup.dismiss();
    }
}
