package com.brinotia.listen.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinotia.listen.util.ImageCallback;
import com.brinotia.listen.util.L;
import com.brinotia.listen.util.ListenScreenCalc;
import com.brinotia.listen.util.ListenUtilTool;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

/**
 * Asks before an app is downloaded: its icon, name, description and screenshots, with cancel and
 * install. Cancel hides the dialog (onDismissed), install reports onAccepted and starts the
 * download in UpdateService; cancelling with back reports onCancelled.
 */
public class ShowInfoDialog extends Dialog {
	private static final int ICON_ID = 1001;
	private static final int SCREENSHOT_ID = 1100;

	InfoDialogCallbacks callbacks;
	private Activity activity;
	private String iconUrl;
	private String appName;
	private String desc;
	private List<String> imageUrls;
	private String link;
	private int promptInstall;
	private String pkg;
	private String iurl;
	private String rurl;
	private String durl;
	private List<String> browserList;
	private Handler handler = new Handler();

	public ShowInfoDialog(Activity activity, String iconUrl, String appName, String desc, List<String> imageUrls,
			String link, int promptInstall, String pkg, String iurl, String rurl, String durl, boolean isLandscape,
			int pngSize, InfoDialogCallbacks callbacks, List<String> browserList) {
		super(activity, android.R.style.Theme_Translucent_NoTitleBar);
		this.activity = activity;
		this.iconUrl = iconUrl;
		this.appName = appName;
		this.desc = desc;
		this.imageUrls = imageUrls;
		this.link = link;
		this.promptInstall = promptInstall;
		this.pkg = pkg;
		this.iurl = iurl;
		this.rurl = rurl;
		this.durl = durl;
		this.callbacks = callbacks;
		this.browserList = browserList;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		double density = ListenScreenCalc.getDensity(activity);
		int pad = ListenScreenCalc.convertToScreenPixels(10, density);
		int iconSize = ListenScreenCalc.convertToScreenPixels(56, density);

		LinearLayout outside = new LinearLayout(activity);
		outside.setGravity(Gravity.CENTER);
		outside.setBackgroundColor(Color.argb(0x80, 0, 0, 0));
		outside.setOnTouchListener(new HideAndNotifyTouchListenerC(this));

		LinearLayout panel = new LinearLayout(activity);
		panel.setOrientation(LinearLayout.VERTICAL);
		panel.setBackgroundColor(Color.WHITE);
		panel.setPadding(pad, pad, pad, pad);
		panel.setClickable(true);

		LinearLayout header = new LinearLayout(activity);
		header.setGravity(Gravity.CENTER_VERTICAL);
		ImageView icon = new ImageView(activity);
		icon.setId(ICON_ID);
		icon.setOnTouchListener(new NotifyAndHideTouchListenerA(this));
		header.addView(icon, new LinearLayout.LayoutParams(iconSize, iconSize));
		TextView name = new TextView(activity);
		name.setText(appName);
		name.setTextColor(Color.BLACK);
		name.setTextSize(18);
		name.setPadding(pad, 0, pad, 0);
		name.setOnTouchListener(new NotifyAndHideTouchListenerB(this));
		header.addView(name, new LinearLayout.LayoutParams(0, -2, 1));
		TextView close = new TextView(activity);
		close.setText("\u00d7");
		close.setTextColor(Color.GRAY);
		close.setTextSize(22);
		close.setOnTouchListener(new HideAndNotifyTouchListenerA(this));
		header.addView(close);
		panel.addView(header);

		TextView description = new TextView(activity);
		description.setText(desc);
		description.setTextColor(Color.DKGRAY);
		description.setPadding(0, pad, 0, pad);
		panel.addView(description);

		if (imageUrls != null && !imageUrls.isEmpty()) {
			LinearLayout shots = new LinearLayout(activity);
			for (int i = 0; i < imageUrls.size(); i++) {
				ImageView shot = new ImageView(activity);
				shot.setId(SCREENSHOT_ID + i);
				shot.setPadding(0, 0, pad, 0);
				shot.setAdjustViewBounds(true);
				shots.addView(shot, new LinearLayout.LayoutParams(-2, iconSize * 3));
				new Thread(new ImageFetch(handler, imageUrls.get(i), new ImageIconTarget(this, SCREENSHOT_ID + i))).start();
			}
			HorizontalScrollView scroll = new HorizontalScrollView(activity);
			scroll.addView(shots);
			panel.addView(scroll);
		}

		LinearLayout buttons = new LinearLayout(activity);
		Button cancel = new Button(activity);
		cancel.setText("\u53d6\u6d88");
		cancel.setOnTouchListener(new HideAndNotifyTouchListenerB(this));
		buttons.addView(cancel, new LinearLayout.LayoutParams(0, -2, 1));
		Button install = new Button(activity);
		install.setText("\u4e0b\u8f7d");
		install.setOnTouchListener(new NotifyAndHideTouchListenerC(this));
		buttons.addView(install, new LinearLayout.LayoutParams(0, -2, 1));
		panel.addView(buttons);

		outside.addView(panel, new LinearLayout.LayoutParams(ListenScreenCalc.convertToScreenPixels(300, density), -2));
		setContentView(outside);
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (callbacks != null) {
					callbacks.onCancelled();
				}
			}
		});
		if (iconUrl != null && iconUrl.length() > 0) {
			new Thread(new ImageFetch(handler, iconUrl, new ImageIconTarget(this, ICON_ID))).start();
		}
	}

	/** The user accepted: the app is downloaded by UpdateService and the dialog goes. */
	public void closeDialog() {
		ListenUtilTool.startUpdateService(promptInstall, link, appName, activity, pkg, iurl, rurl, durl, browserList);
		dismiss();
	}

	/** Loads one image off the UI thread and hands it to its target on the dialog's handler. */
	private static final class ImageFetch implements Runnable {
		private Handler handler;
		private String url;
		private ImageCallback target;

		ImageFetch(Handler handler, String url, ImageCallback target) {
			this.handler = handler;
			this.url = url;
			this.target = target;
		}

		@Override
		public void run() {
			try {
				InputStream in = new URL(url).openStream();
				final Drawable drawable = new BitmapDrawable(in);
				in.close();
				handler.post(new Runnable() {
					@Override
					public void run() {
						target.onImageLoaded(drawable);
					}
				});
			} catch (Exception e) {
				L.e("AdsMOGO SDK", "ShowInfoDialog image " + url + " err:" + e);
			}
		}
	}
}
