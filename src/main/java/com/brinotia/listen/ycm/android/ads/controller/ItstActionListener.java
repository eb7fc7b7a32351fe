package com.brinotia.listen.ycm.android.ads.controller;

import android.app.Activity;

import com.brinotia.listen.ycm.android.ads.listener.OnActionListener;

final class ItstActionListener implements OnActionListener {

	public ItstActionListener(AdItstController controller, int valueType) {
	}

	@Override
	public final void OnJSInit(Activity activity) {
	}

	@Override
	public final void OnShare(Activity activity) {
	}
}
