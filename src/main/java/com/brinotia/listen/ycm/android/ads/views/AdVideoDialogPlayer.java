package com.brinotia.listen.ycm.android.ads.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.brinotia.listen.ycm.android.ads.util.LogUtil;
import com.brinotia.listen.ycm.android.ads.util.Utils;

/**
 * Player of a rich-media playVideo(url): full screen, a progress view until playback starts, a
 * close button; closes at the end or on an error.
 */
public class AdVideoDialogPlayer extends Dialog {

	MediaPlayer mediaPlayer;
	View cacheView;
	int mSeek;
	Context mContext;
	int lastOrientation;
	private String url;
	private VideoOrientationListener orientationListener;

	public AdVideoDialogPlayer(Context context, String url) {
		super(context);
		this.mContext = context;
		this.url = url;
		lastOrientation = context.getResources().getConfiguration().orientation;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
		FrameLayout layout = new FrameLayout(mContext);
		setContentView(layout);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		SurfaceView surface = new SurfaceView(mContext);
		surface.getHolder().addCallback(new VideoSurfaceCallback2(this));
		layout.addView(surface, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
		cacheView = new ProgressBar(mContext);
		layout.addView(cacheView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		ImageView closeButton = new ImageView(mContext);
		int size = Utils.dip2px(mContext, 50);
		closeButton.setMinimumWidth(size);
		closeButton.setMinimumHeight(size);
		closeButton.setImageBitmap(FsDialog.closeBitmap(mContext));
		closeButton.setOnClickListener(new VideoCloseClickListener2(this));
		layout.addView(closeButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));

		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnPreparedListener(new VideoPreparedListener(this));
		mediaPlayer.setOnCompletionListener(new VideoCompletionListener(this));
		mediaPlayer.setOnErrorListener(new VideoErrorListener(this));
		mediaPlayer.setOnBufferingUpdateListener(new VideoBufferingListener(this));
		orientationListener = new VideoOrientationListener(this, mContext);
		if (orientationListener.canDetectOrientation()) {
			orientationListener.enable();
		}
	}

	void play(SurfaceHolder holder) {
		try {
			mediaPlayer.reset();
			mediaPlayer.setDisplay(holder);
			mediaPlayer.setDataSource(url);
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			LogUtil.addErrorLog("AdVideoDialogPlayer " + e);
			dismiss();
		}
	}

	void onOrientationChange(int orientation) {
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}

	@Override
	public void dismiss() {
		if (orientationListener != null) {
			orientationListener.disable();
		}
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.dismiss();
	}
}
