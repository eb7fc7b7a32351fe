package com.brinotia.listen.itl;

import android.content.DialogInterface;

/**
 * Callbacks of the pop-up ad dialog shown by AdDialogHolder.
 */
public interface InterstitialDialogCallback {
	public void onShow(DialogInterface dialog);

	public void onAdClick();

	public void onAdClose();
}
