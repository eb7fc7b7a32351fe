package com.brinotia.listen.controller.listener;

import android.view.ViewGroup;

/**
 * What an adapter reports back to the core that started it (banner, splash or interstitial core).
 */
public interface ListenCoreListener {

	public void requestAdFail(ViewGroup viewGroup);

	public void requestAdSuccess(ViewGroup viewGroup, int adType);

	public void requestAdSuccess(ViewGroup viewGroup, int adType, int width, int height);

	public void playEnd();

	public void ErrorPlayEnd();
}
