package com.brinotia.listen.controller.listener;

/**
 * Banner events for the host, set with ListenLayout.setListenListener.
 */
public interface ListenListener {

	/**
	 * The close button of the banner was tapped. Returns true when the host handles the close
	 * itself; false hides the layout.
	 */
	public boolean onCloseAd();

	public void onCloseMogoDialog();

	/** The banner's config has arrived and ads are about to be requested. */
	public void onInitFinish();
}
