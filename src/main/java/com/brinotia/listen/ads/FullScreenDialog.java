/*
 * Translucent full-screen dialog whose creation hands control back to the owning
 * ShowFullScreenDialog, which records the orientation and builds the views.
 */
package com.brinotia.listen.ads;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

final class FullScreenDialog extends Dialog {

	private ShowFullScreenDialog owner;

	FullScreenDialog(ShowFullScreenDialog screenDialog, Context context,
			int themeResId) {
		// The theme is always translucent full screen; themeResId is not passed on.
		super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		this.owner = screenDialog;
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Recorded before initDialogView, so OrientationListener has a baseline to compare later
		// configuration changes against.
		owner.currentOrientation = owner.context.getResources().getConfiguration().orientation;
		owner.initDialogView();
	}

}
