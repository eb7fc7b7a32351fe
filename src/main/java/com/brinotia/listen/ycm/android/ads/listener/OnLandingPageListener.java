/*
 * Callback contract of seven methods; only the share callback receives an Activity, the others
 * take no arguments.
 */
package com.brinotia.listen.ycm.android.ads.listener;

import android.app.Activity;

public interface OnLandingPageListener{
	public void OnBack();

	public void OnClose();

	public void OnExpand();

	public void OnForward();

	public void OnShare(Activity activity);
	
	public void OnShareJSInit();
	
	public void OnUnExpand();
}
