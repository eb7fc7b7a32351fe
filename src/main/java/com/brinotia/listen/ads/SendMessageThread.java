/*
 * Posts an empty message with code 0 to the web view's UI handler from a background thread, but
 * only when a handler exists.
 */
package com.brinotia.listen.ads;

final class SendMessageThread extends Thread {
    private ListenWebView webView;

    SendMessageThread(ListenWebView mogoWebView) {
        webView = mogoWebView;
    }

    @Override
    public final void run() {
        if (webView.uiHandler != null)
            webView.uiHandler.sendEmptyMessage(0);
    }
}
