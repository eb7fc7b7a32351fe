/*
 * Handler that reports request success through the adapter for any message it receives, whatever
 * its what code or contents, on the looper of the thread that created it.
 */
package com.brinotia.listen.adp.adapters;

import android.os.Handler;
import android.os.Message;

        final class ShowHandler extends Handler {
            private PublicCustomInterstitialAdapter adapter;

            ShowHandler(PublicCustomInterstitialAdapter adapter) {
                this.adapter = adapter;
            }

            @Override
            public final void handleMessage(Message message) {
                super.handleMessage(message);
                this.adapter.notifyRequestSuccess();
            }
        }
