package com.brinotia.listen.ycm.android.ads.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.brinotia.listen.ycm.android.ads.base.AdMaterial;
import com.brinotia.listen.ycm.android.ads.conListener.AdOnTouchListener;
import com.brinotia.listen.ycm.android.ads.conListener.AdVideoLaunchListener;
import com.brinotia.listen.ycm.android.ads.conListener.AdVideoTrackListener;
import com.brinotia.listen.ycm.android.ads.util.LogUtil;
import com.brinotia.listen.ycm.android.ads.util.Utils;

/**
 * Video ad: plays the material's cPath full screen, tracks start and end, closes at the end, on a
 * player error or by its close button.
 */
public class VideoDialog extends BaseDialog {

	AdVideoTrackListener mTrackListener;
	AdOnTouchListener mAdOnTouchListener;
	MediaPlayer mediaPlayer;
	int mSeek;
	private AdVideoLaunchListener mLaunchListener;
	private boolean started;

	public VideoDialog(Context context, AdMaterial adMaterial) {
		super(context, adMaterial);
	}

	public void setAdTrackListener(AdVideoTrackListener listener) {
		mTrackListener = listener;
	}

	public void setAdOnTouchListener(AdOnTouchListener listener) {
		mAdOnTouchListener = listener;
	}

	public void setAdVideoLaunchListener(AdVideoLaunchListener listener) {
		mLaunchListener = listener;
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
		surface.getHolder().addCallback(new VideoSurfaceCallback(this));
		surface.setOnTouchListener(new VideoTouchListener(this));
		layout.addView(surface, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));

		ImageView closeButton = new ImageView(mContext);
		int size = Utils.dip2px(mContext, 50);
		closeButton.setMinimumWidth(size);
		closeButton.setMinimumHeight(size);
		closeButton.setImageBitmap(FsDialog.closeBitmap(mContext));
		closeButton.setOnClickListener(new VideoCloseClickListener(this));
		layout.addView(closeButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));

		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				mp.start();
				if (mSeek > 0) {
					mp.seekTo(mSeek);
				}
				if (!started) {
					started = true;
					if (mTrackListener != null) {
						mTrackListener.onVideoStart();
					}
					if (mLaunchListener != null) {
						mLaunchListener.videoPlay();
					}
				}
			}
		});
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				if (mTrackListener != null) {
					mTrackListener.onVideoEnd();
				}
				if (mLaunchListener != null) {
					mLaunchListener.videoFinish();
				}
				dismiss();
			}
		});
		mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				failed("player error " + what);
				return true;
			}
		});
	}

	private void failed(String why) {
		LogUtil.addErrorLog("VideoDialog " + why);
		if (mLaunchListener != null) {
			mLaunchListener.videoFailedToPlay();
		}
		if (isShowing()) {
			dismiss();
		}
	}

	/**
	 * Plays cPath on the surface; called when the surface is there.
	 */
	void play(SurfaceHolder holder) {
		try {
			mediaPlayer.reset();
			mediaPlayer.setDisplay(holder);
			mediaPlayer.setDataSource(mAdMaterial.getcPath());
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			failed(String.valueOf(e));
		}
	}

	public void stopTimer() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	public void parseVideo() {
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mSeek = mediaPlayer.getCurrentPosition();
			mediaPlayer.pause();
		}
	}

	public void resumeVideo() {
		if (mediaPlayer != null && started && !mediaPlayer.isPlaying()) {
			mediaPlayer.start();
		}
	}

	@Override
	public void dismiss() {
		stopTimer();
		super.dismiss();
	}
}
