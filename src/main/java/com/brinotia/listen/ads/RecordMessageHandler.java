/*
 * Forwards each message from the recording thread to the ad page through loadRecord, passing the
 * what code as a string, so 3 becomes "3". It is skipped when the ad view is gone.
 */
package com.brinotia.listen.ads;

import android.os.Handler;
import android.os.Message;

final class RecordMessageHandler extends Handler {

    private WebJsInterface jsInterface;

    RecordMessageHandler(WebJsInterface webJsInterface) {
        jsInterface = webJsInterface;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (jsInterface.webView.adWebView != null)
            jsInterface.webView.adWebView.loadRecord(msg.what + "");
    }
}
