/*
 * Callback contract with two methods, each given an Activity argument.
 */
package com.brinotia.listen.ycm.android.ads.listener;

import android.app.Activity;

public interface OnActionListener{
	public void OnJSInit(Activity activity);

	public void OnShare(Activity activity);
	
}
