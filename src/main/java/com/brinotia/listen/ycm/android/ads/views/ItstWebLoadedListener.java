/*
 * Runs when the interstitial page finishes loading. It tells the outside loaded listener, then
 * builds the dialog's DialogOptions, from MRAID properties when the ad is MRAID. Unless the ad
 * draws its own close control, it then shows the close button with its image.
 */
package com.brinotia.listen.ycm.android.ads.views;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.brinotia.listen.util.ListenUtilTool;
import com.brinotia.listen.ycm.android.ads.conListener.AdWebViewLoadedListener;
import com.brinotia.listen.ycm.android.ads.util.Utils;

import java.io.IOException;
import java.io.InputStream;

//插播广告的加载监听器
final class ItstWebLoadedListener implements AdWebViewLoadedListener {

	private ItstDialog dialog;

	ItstWebLoadedListener(ItstDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onWebViewLoadFinished() {

		if (dialog.mAdWebLoadedListener != null) {
			dialog.mAdWebLoadedListener.onWebViewLoadFinished();
		}

		Bundle bundle = null;
		// Non-MRAID ads pass a null bundle, which getOptions treats as having no properties, so
		// they get the standard close button.
		if (dialog.mAdMaterial.isMraid()) {
			// 读取Mraid插播属性
			bundle = dialog.mWebView.getJavascriptInterface().getItstBundler();
		}

		dialog.mOptions = dialog.getOptions(bundle);

		if (dialog.mOptions != null && dialog.mOptions.customClose != null
				&& !dialog.mOptions.customClose.booleanValue()) {
			Bitmap bmpClose = null;
			bmpClose = Utils.loadAssetsBitmap(dialog.mContext,
					"ycm_mraid_close.png");

			// The asset lookup comes first and the resource stream is the fallback. A failed read
			// leaves the bitmap null, and the button is still shown, without an image.
			if (bmpClose == null) {
				InputStream is = ListenUtilTool.openResourceStream(
						dialog.mContext,"ycm_mraid_close.png");
				try {
					bmpClose = Utils.convertStreamToBitmap(is);
				} catch (NullPointerException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					Utils.closeStream(is);
				}
			}

			// 显示关闭按钮

			dialog.mCloseButton.setVisibility(View.VISIBLE);
			dialog.mCloseButton.setImageBitmap(bmpClose);
			dialog.mCloseButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
			dialog.mCloseButton.requestLayout();
		}

	}

}
