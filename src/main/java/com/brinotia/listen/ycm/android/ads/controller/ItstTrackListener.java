package com.brinotia.listen.ycm.android.ads.controller;

import com.brinotia.listen.ycm.android.ads.conListener.AdItstTrackListener;

final class ItstTrackListener implements AdItstTrackListener {

	private AdItstController oController;

	ItstTrackListener(AdItstController controller) {
		this.oController = controller;
	}

	@Override
	public final void onItstShow() {
		oController.SendTrack(65);
	}

	@Override
	public final void onItstOpenLandingPage() {
		oController.SendTrack(66);
	}

	@Override
	public final void onItstCall() {
		oController.SendTrack(67);
	}

	@Override
	public final void onItstMail() {
		oController.SendTrack(68);
	}

	@Override
	public final void onItstSms() {
		oController.SendTrack(69);
	}

	@Override
	public final void onItstOpenVideo() {
		oController.SendTrack(70);
	}

	@Override
	public final void onItstCreateCalendar() {
		oController.SendTrack(71);
	}

	@Override
	public final void onItstCustomClose() {
		oController.SendTrack(72);
	}

	@Override
	public final void onItstStorePicture() {
		oController.SendTrack(73);
	}
}
