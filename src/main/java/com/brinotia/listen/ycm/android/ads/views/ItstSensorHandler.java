/*
 * Runs ItstDialog's sensor and SDK-info requests on this handler's thread. Code 0 loads the
 * supported sensors and code 1 loads SDK info; other codes are ignored, and nothing runs once the
 * web view is gone.
 */
package com.brinotia.listen.ycm.android.ads.views;

import android.os.Handler;
import android.os.Message;

final class ItstSensorHandler extends Handler {

	private ItstDialog object;
	ItstSensorHandler(ItstDialog dialog) {
		this.object = dialog;
    }

    @Override
	public final void handleMessage(Message msg) {
		if (msg.what == 0) {
			if (object.mWebView != null) {
				object.mWebView.loadSupportSensor();
			}
		} else if (msg.what == 1) {
			if (object.mWebView != null) {
				object.mWebView.loadSdkInfo();
			}
		}

		super.handleMessage(msg);
	}

}
