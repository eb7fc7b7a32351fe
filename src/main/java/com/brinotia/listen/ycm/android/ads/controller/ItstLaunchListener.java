package com.brinotia.listen.ycm.android.ads.controller;

import com.brinotia.listen.ycm.android.ads.conListener.AdItstLaunchListener;

final class ItstLaunchListener implements AdItstLaunchListener {

	private AdItstController oController;

	ItstLaunchListener(AdItstController controller) {
		this.oController = controller;
	}

	@Override
	public final void itstClose() {
		if (oController.mControllerListener != null) {
			oController.mControllerListener.onCloseItst();
		}
	}
}
