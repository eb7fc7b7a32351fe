package com.brinotia.listen.ads;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

import com.brinotia.listen.util.L;

/**
 * A share item of SharePopup: dims its icon while pressed; on release shares the page by the
 * item's id (1 browser, 2 message, 3 email) and hides the popup.
 */
final class IconTouchListener implements View.OnTouchListener {
    private SharePopup popup;
    private Drawable icon;

    IconTouchListener(SharePopup popup, Drawable icon) {
        this.popup = popup;
        this.icon = icon;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            icon.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
            v.invalidate();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            icon.clearColorFilter();
            v.invalidate();
            Intent intent = null;
            if (v.getId() == 1) {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(popup.shareTitle));
                intent.setPackage("com.android.browser");
            } else if (v.getId() == 2) {
                intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
                intent.putExtra("sms_body", popup.shareTitle);
            } else if (v.getId() == 3) {
                intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, popup.shareTitle);
                intent.setPackage("com.android.email");
            }
            try {
                if (intent != null) {
                    popup.activity.startActivity(intent);
                }
            } catch (Exception e) {
                L.e("AdsMOGO SDK", "share err:" + e);
            }
            popup.hide();
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            icon.clearColorFilter();
            v.invalidate();
        }
        return true;
    }
}
