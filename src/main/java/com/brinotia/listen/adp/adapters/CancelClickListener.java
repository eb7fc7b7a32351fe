/*
 * Negative-button handler for the download confirmation dialog; it only cancels the dialog and
 * ignores the parent client.
 */
package com.brinotia.listen.adp.adapters;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
	CancelClickListener(ClickWebViewClient parent) {
	}

	public final void onClick(DialogInterface dialog, int whichButton) {
		dialog.cancel();
	}
}
