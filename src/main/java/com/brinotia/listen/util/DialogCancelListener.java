/*
 * Button handler that cancels the dialog whose button was clicked.
 */
package com.brinotia.listen.util;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
