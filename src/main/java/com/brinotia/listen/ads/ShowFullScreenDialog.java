package com.brinotia.listen.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brinotia.listen.adapter2.ListenAdapter;
import com.brinotia.listen.util.ListenScreenCalc;

/**
 * Shows an interstitial's view in a full-screen dialog: an optional dark mask, the view at its
 * size (or filling the screen with an offset), a close button, and a countdown that closes the
 * dialog after the show time. Closing cancels the dialog, so CancelListener reports the close to
 * the adapter.
 */
public class ShowFullScreenDialog {
	Context context;
	int currentOrientation;
	TextView countdownText;
	boolean isCounting;
	Handler handler = new Handler();
	int showTime;
	int elapsedSeconds;
	int backPressCount;
	ListenAdapter adapter;
	OrientationListener orientationListener;
	boolean isLandscape;
	boolean adShown;
	View adContent;
	int adWidth;
	int adHeight;
	Object adStyle;

	private boolean isFull;
	private int closeMode;
	private boolean showMask;
	private int offsetX;
	private int offsetY;
	private FullScreenDialog dialog;

	public ShowFullScreenDialog(Activity activity) {
		this(activity, false, 0, 1, false);
	}

	public ShowFullScreenDialog(Activity activity, boolean isFull, int showTime, int closeMode, boolean showMask) {
		this.context = activity;
		this.isFull = isFull;
		this.showTime = showTime;
		this.closeMode = closeMode;
		this.showMask = showMask;
	}

	public void setListenAdapter(ListenAdapter adapter) {
		this.adapter = adapter;
	}

	public void showFullAdDialog(View content, boolean shown, int width, int height) {
		showFullAdDialog(content, shown, width, height, 0, 0);
	}

	public void showFullAdDialog(View content, boolean shown, int width, int height, boolean centred) {
		showFullAdDialog(content, shown, width, height, 0, 0);
	}

	public void showFullAdDialog(View content, boolean shown, int width, int height, int offsetX, int offsetY) {
		this.adContent = content;
		this.adShown = shown;
		this.adWidth = width;
		this.adHeight = height;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		dialog = new FullScreenDialog(this, context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		dialog.show();
	}

	/** Builds the dialog's content; run by FullScreenDialog.onCreate and on a turn. */
	void initDialogView() {
		FrameLayout root = new FrameLayout(context);
		if (showMask) {
			root.setBackgroundColor(Color.argb(0x99, 0, 0, 0));
		}
		if (adContent.getParent() != null) {
			((ViewGroup) adContent.getParent()).removeView(adContent);
		}
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(adWidth, adHeight,
				isFull ? Gravity.LEFT | Gravity.TOP : Gravity.CENTER);
		params.setMargins(-offsetX, -offsetY, 0, 0);
		root.addView(adContent, params);

		double density = ListenScreenCalc.getDensity((Activity) context);
		int size = ListenScreenCalc.convertToScreenPixels(30, density);
		countdownText = new TextView(context);
		countdownText.setTextColor(Color.WHITE);
		root.addView(countdownText, new FrameLayout.LayoutParams(-2, size, Gravity.LEFT | Gravity.TOP));
		if (closeMode != 0) {
			Button close = new Button(context);
			close.setText("\u00d7");
			close.setOnClickListener(new CloseClickListener(this, adContent));
			root.addView(close, new FrameLayout.LayoutParams(size * 2, size * 2, Gravity.RIGHT | Gravity.TOP));
		}
		dialog.setContentView(root);
		dialog.setOnKeyListener(new BackKeyListener(this));
		dialog.setOnCancelListener(new CancelListener(this));
		if (orientationListener == null) {
			orientationListener = new OrientationListener(this, context);
			orientationListener.enable();
		}
	}

	/** The screen turned: the ad is laid out again with the given width and height swapped. */
	void AdChanged(View content, boolean shown, Object style, int width, int height) {
		this.adContent = content;
		this.adShown = shown;
		this.adStyle = style;
		this.adWidth = height;
		this.adHeight = width;
		if (dialog != null && dialog.isShowing()) {
			initDialogView();
		}
	}

	public void startThread() {
		isCounting = true;
		elapsedSeconds = 0;
		new CountdownThread(this).start();
	}

	void stopThead(boolean unused) {
		isCounting = false;
	}

	public void closeDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.cancel();
		}
	}
}
