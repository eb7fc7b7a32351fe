/*
 * Handles the cancel button of a dialog: it cancels that dialog, then, if the adapter has a
 * full-screen dialog, tells the bridge web view's script it is closing before the full-screen
 * dialog itself is closed.
 */
package com.brinotia.listen.adp.adapters;

import android.content.DialogInterface;

import com.brinotia.listen.ads.ListenBridgeWebView;

final class ItlCancelClickListener implements DialogInterface.OnClickListener {
    private ListenItlAdapter adapter;

    ItlCancelClickListener(ListenItlAdapter listenItlAdapter) {
        adapter = listenItlAdapter;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
        if (adapter.fullScreenDialog != null) {
            if (adapter.webView != null && adapter.webView instanceof ListenBridgeWebView) {
                ((ListenBridgeWebView) adapter.webView).jsBridge.onClose();
            }
            adapter.fullScreenDialog.closeDialog();
        }
    }
}
