/*
 * Handler that reports a successful interstitial request whenever any message arrives; the message
 * content is not read.
 */
package com.brinotia.listen.adp.adapters;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

/**
 * Receive request message
 *
 */
final class ItlMessageHandler extends Handler {
    private ListenItlAdapter adapter;

    ItlMessageHandler(ListenItlAdapter listenItlAdapter) {
        adapter = listenItlAdapter;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        // For ad types 1027 and 2027 with a non-empty ad id, the id is copied into the ration's
        // nid before success is reported.
        if (!TextUtils.isEmpty(adapter.adInfo.getAdid()) &&
                (adapter.adInfo.getType() == 1027
                        || adapter.adInfo.getType() == 2027)) {
            adapter.getRation().nid = adapter.adInfo.getAdid();
        }
        adapter.sendInterstitialRequestResult(true);
    }

}
