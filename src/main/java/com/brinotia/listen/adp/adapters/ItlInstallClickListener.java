/*
 * Handles the install button of a download prompt. It starts the update service with the ad's
 * title, package and URLs, reports action 2 to the bridge script, and counts a click unless the
 * script counts clicks itself. Finally it closes any full-screen dialog.
 */
package com.brinotia.listen.adp.adapters;

import android.content.DialogInterface;

import com.brinotia.listen.ads.ListenBridgeWebView;
import com.brinotia.listen.util.ListenUtilTool;

import java.util.List;

/**
 * Download and install
 *
 */
final class ItlInstallClickListener implements DialogInterface.OnClickListener {
    private ListenItlAdapter adapter;
    private String notification_install;
    private List nvidia_tablets;

    ItlInstallClickListener(ListenItlAdapter listenItlAdapter, String s, List list) {
        adapter = listenItlAdapter;
        notification_install = s;
        nvidia_tablets = list;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The notification text and list given to the constructor go through unchanged to
        // ListenUtilTool.startUpdateService, together with the ad's prompt flag, title, package
        // and icon, report and download URLs.
        ListenUtilTool.startUpdateService(adapter.adInfo.getPromptInstall(), notification_install, adapter.adInfo.getTitle(), adapter.activity, adapter.adInfo.getPkg(),
                adapter.adInfo.getIurl(), adapter.adInfo.getRurl(), adapter.adInfo.getDurl(), nvidia_tablets);

        if (adapter.webView != null && adapter.webView instanceof ListenBridgeWebView) {
            ((ListenBridgeWebView) adapter.webView).jsBridge.reportAction(2);
        }
        if (!adapter.configCenter.getIsJsCount()) {
            adapter.sendInterstitialClickCount();
        }

        // This is the same close sequence as the cancel button: the script's onClose runs before
        // the full-screen dialog closes.
        if (adapter.fullScreenDialog != null) {
            if (adapter.webView != null && adapter.webView instanceof ListenBridgeWebView) {
                ((ListenBridgeWebView) adapter.webView).jsBridge.onClose();
            }
            adapter.fullScreenDialog.closeDialog();
        }
    }

}
