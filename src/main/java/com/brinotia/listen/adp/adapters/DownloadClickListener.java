/*
 * Positive-button handler for the download dialog built in ClickWebViewClient. It starts
 * UpdateService to fetch the APK at the click URL, tagged with uuid, request id and ad id, and
 * then reports the click.
 */
package com.brinotia.listen.adp.adapters;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.brinotia.listen.controller.service.UpdateService;
import com.brinotia.listen.util.L;

final class DownloadClickListener implements
		DialogInterface.OnClickListener {
	private ClickWebViewClient parent;
	private String clickUrl;

	DownloadClickListener(ClickWebViewClient parent,
			String clickUrl) {
		this.parent = parent;
		this.clickUrl = clickUrl;
	}

	public final void onClick(DialogInterface dialog, int whichButton) {
		try {
			// Needs at least two appInfo entries and a parsed ad; otherwise the tap does nothing
			// and no click is reported.
			if (parent.adapter.appInfo != null
					&& parent.adapter.appInfo.length > 1
					&& parent.adapter.ad != null) {
				try {
					Intent intent = new Intent(parent.adapter.activity,
							UpdateService.class);
					intent.putExtra("mogo_title", "APK");
					intent.putExtra("mogo_link", clickUrl);
					intent.putExtra("isAXdXuXu", true);
					intent.putExtra("uuid", parent.adapter.appInfo[0]);
					intent.putExtra("reqid", parent.adapter.ad.getReqid());
					intent.putExtra("adid", parent.adapter.ad.getAdid());
					parent.adapter.activity.startService(intent);
				} catch (Exception e) {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(clickUrl));
					parent.adapter.activity.startActivity(intent);

				}
				parent.adapter.reportClick();
			}

		} catch (Exception e) {
			L.e("AdsMOGO SDK",
					"adsmogo not UpdateService");
		}
	}
}
