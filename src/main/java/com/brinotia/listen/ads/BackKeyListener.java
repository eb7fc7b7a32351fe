/*
 * Lets the owner's adapter decide whether a Back press on the full-screen ad dialog is consumed,
 * using the shared backPressCount so that one press is offered to it only once.
 */
package com.brinotia.listen.ads;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyListener implements DialogInterface.OnKeyListener {
	private ShowFullScreenDialog owner;

	BackKeyListener(ShowFullScreenDialog dialog) {
		this.owner = dialog;
	}

	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode,
			KeyEvent event) {
		// Any other key, or a second back event while the count is already 1, resets the count and
		// lets the dialog handle the key normally.
		if (keyCode != KeyEvent.KEYCODE_BACK || owner.backPressCount != 0) {
			owner.backPressCount = 0;
			return false;
		}
		owner.backPressCount++;
		if (owner.adapter != null) {
			if (owner.adapter.onClickCloseButton()) {
				return true;
			}
			return false;
		}
		return false;
	}

}
