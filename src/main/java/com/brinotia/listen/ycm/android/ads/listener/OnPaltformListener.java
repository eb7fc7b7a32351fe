/*
 * Single-method callback that takes an integer platform choice and returns a boolean.
 */
package com.brinotia.listen.ycm.android.ads.listener;

public interface OnPaltformListener{
	public boolean OnPaltformSelected(int which_platform);
}
