package com.brinotia.listen.itl;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinotia.listen.util.L;

import java.io.InputStream;
import java.net.URL;

/**
 * The shared pop-up ad dialog: title, logo, description, a confirm button that reports a click and
 * a cancel button that reports a close. The last callback set receives the events.
 */
public final class AdDialogHolder {
	private static AdDialogHolder instance;
	private InterstitialDialogCallback callback;

	private AdDialogHolder() {
	}

	public static synchronized AdDialogHolder getInstance() {
		if (instance == null) {
			instance = new AdDialogHolder();
		}
		return instance;
	}

	public void setCallback(InterstitialDialogCallback callback) {
		this.callback = callback;
	}

	/**
	 * The logo is logoH when given, else logoL; it is fetched on its own thread and set when it
	 * arrives.
	 */
	public void showDialog(final Activity activity, String title, String logoH, String logoL, String desc,
			String confirm, String cancel) {
		final InterstitialDialogCallback listener = callback;
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		final ImageView logo = new ImageView(activity);
		layout.addView(logo);
		TextView text = new TextView(activity);
		text.setText(desc);
		layout.addView(text);
		AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(title).setView(layout).setCancelable(false)
				.setPositiveButton(confirm, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						if (listener != null) {
							listener.onAdClick();
						}
					}
				}).setNegativeButton(cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						if (listener != null) {
							listener.onAdClose();
						}
					}
				}).create();
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface d) {
				if (listener != null) {
					listener.onShow(d);
				}
			}
		});
		dialog.show();
		final String logoUrl = TextUtils.isEmpty(logoH) ? logoL : logoH;
		if (!TextUtils.isEmpty(logoUrl)) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						InputStream in = new URL(logoUrl).openStream();
						final Bitmap bitmap = BitmapFactory.decodeStream(in);
						in.close();
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								logo.setImageBitmap(bitmap);
							}
						});
					} catch (Exception e) {
						L.e("AdsMOGO SDK", "AdDialogHolder logo err:" + e);
					}
				}
			}).start();
		}
	}
}
