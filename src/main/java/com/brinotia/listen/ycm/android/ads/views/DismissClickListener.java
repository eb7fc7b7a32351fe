package com.brinotia.listen.ycm.android.ads.views;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
    private ExpandWebDialog dialog;

    DismissClickListener(ExpandWebDialog wv) {
        dialog = wv;
    }

    /**
     * A click does not close the dialog by itself. Closing is left to dismissRunnable, and without
     * one the click does nothing.
     */
    @Override
    public final void onClick(View v) {
        // Call back to the app so they can decide what to do
        if (dialog.mOptions != null && dialog.mOptions.dismissRunnable != null) {
            dialog.mOptions.dismissRunnable.run();
        }

    }
}
