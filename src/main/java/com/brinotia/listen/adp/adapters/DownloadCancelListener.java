package com.brinotia.listen.adp.adapters;

import android.content.DialogInterface;

final class DownloadCancelListener implements DialogInterface.OnClickListener {

    DownloadCancelListener(ListenS2sAdapter adapter) {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
