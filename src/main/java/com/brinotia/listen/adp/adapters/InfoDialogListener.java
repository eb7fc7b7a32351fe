package com.brinotia.listen.adp.adapters;

import com.brinotia.listen.ads.InfoDialogCallbacks;
import com.brinotia.listen.ads.ListenBridgeWebView;

final class InfoDialogListener implements InfoDialogCallbacks {
    private ListenS2sAdapter adapter;

    InfoDialogListener(ListenS2sAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onAccepted() {
        if (adapter.adWebView instanceof ListenBridgeWebView) {
            ((ListenBridgeWebView) adapter.adWebView).jsBridge.reportDialogChoice("2");
        }
    }

    @Override
    public final void onCancelled() {
        adapter.reportClick();
    }

    @Override
    public final void onDismissed() {
        if (adapter.adWebView instanceof ListenBridgeWebView) {
            ((ListenBridgeWebView) adapter.adWebView).jsBridge.reportDialogChoice("1");
        }
    }
}
