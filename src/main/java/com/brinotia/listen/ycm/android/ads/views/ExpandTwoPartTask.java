package com.brinotia.listen.ycm.android.ads.views;

import android.os.Bundle;
import android.os.Message;

import com.brinotia.listen.ycm.android.ads.base.AdMaterial;
import com.brinotia.listen.ycm.android.ads.util.HttpUtil;
import com.brinotia.listen.ycm.android.ads.util.Utils;

import java.io.InputStream;

/**
 * Two-part expand: downloads the page at url and shows it through ExpandCreativeTask on the UI
 * thread.
 */
final class ExpandTwoPartTask extends Thread {

	AdMessageHandler messageHandler;
	Integer expandWidth;
	Integer expandHeight;
	Boolean useCustomClose;
	DialogOptions dialogOptions;
	private String url;

	ExpandTwoPartTask(AdMessageHandler handler, String url, DialogOptions options) {
		this.messageHandler = handler;
		this.url = url;
		this.dialogOptions = options;
		this.expandWidth = options.width;
		this.expandHeight = options.height;
		this.useCustomClose = options.customClose;
	}

	@Override
	public void run() {
		InputStream is = null;
		try {
			is = HttpUtil.requestGet(url);
			AdMaterial material = new AdMaterial();
			material.setIsMraid(true);
			material.setcHtmlData(Utils.convertStreamToString(is));
			final String html = Utils.getMraidCretive(messageHandler.mContext, material, null);
			messageHandler.post(new ExpandCreativeTask(this, html));
			// Runs after the task: a close of the expanded page comes back to this handler.
			messageHandler.post(new Runnable() {
				@Override
				public void run() {
					if (messageHandler.expandedAdView != null) {
						messageHandler.expandedAdView.getMessageHandler().parent = messageHandler;
					}
				}
			});
		} catch (Exception e) {
			Message msg = messageHandler.obtainMessage(1010);
			Bundle b = new Bundle();
			b.putString("error.Message", String.valueOf(e.getMessage()));
			b.putString("error.Action", "expand");
			msg.setData(b);
			messageHandler.sendMessage(msg);
		} finally {
			Utils.closeStream(is);
		}
	}
}
