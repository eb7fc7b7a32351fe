package com.brinotia.listen.ycm.android.ads.views;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinotia.listen.util.ListenUtilTool;
import com.brinotia.listen.ycm.android.ads.base.AdCountdownTimer;
import com.brinotia.listen.ycm.android.ads.base.AdMaterial;
import com.brinotia.listen.ycm.android.ads.base.RecordThread;
import com.brinotia.listen.ycm.android.ads.conListener.AdFsLaunchListener;
import com.brinotia.listen.ycm.android.ads.conListener.AdFsTrackListener;
import com.brinotia.listen.ycm.android.ads.conListener.AdOnTouchListener;
import com.brinotia.listen.ycm.android.ads.conListener.AdWebViewLoadedListener;
import com.brinotia.listen.ycm.android.ads.listener.AdWebOldSdkListener;
import com.brinotia.listen.ycm.android.ads.listener.OnActionListener;
import com.brinotia.listen.ycm.android.ads.listener.OnLandingPageListener;
import com.brinotia.listen.ycm.android.ads.util.Utils;

import java.io.InputStream;

/**
 * Full-screen ad: the creative over the whole window with a countdown (mNumber seconds, started
 * when the page has loaded) and a close button in the top-right corner.
 */
public class FsDialog extends BaseDialog {

	AdFsTrackListener mTrackListener;
	int mNumber = 5;
	TextView mTxtTimer;
	AdOnTouchListener mAdOnTouchListener;
	AdWebViewLoadedListener mAdWebLoadedListener;
	AdCountdownTimer countDowntimer;
	private AdFsLaunchListener mLaunchListener;
	private RecordThread recordThread;

	public FsDialog(Context context, AdMaterial adMaterial) {
		super(context, adMaterial);
		mWebView = new AdWebView(context);
	}

	public void setTimeNumber(int number) {
		mNumber = number;
	}

	public void setAdDownloadTrack(String download) {
		if (mWebView != null && download != null) {
			mWebView.setmDownloadTrack(download);
		}
	}

	public void setRequestOrientation(int orientation, int widthPixels, int heightPixels) {
		mRequestOrientation = orientation;
		mRequestScreenWidth = widthPixels;
		mRequestScreenHeight = heightPixels;
	}

	public void setAdWebViewLoadedListener(AdWebViewLoadedListener listener) {
		mAdWebLoadedListener = listener;
	}

	public void setAdOnTouchListener(AdOnTouchListener listener) {
		mAdOnTouchListener = listener;
	}

	public void setAdTrackListener(AdFsTrackListener listener) {
		mTrackListener = listener;
	}

	public void setOnActionListener(OnActionListener listener) {
		if (mWebView != null) {
			mWebView.setOnActionListener(listener);
		}
	}

	public void setAdWebOldSdkListener(AdWebOldSdkListener listener) {
		if (mWebView != null) {
			mWebView.setAdWebOldSdkListener(listener);
		}
	}

	public void setAdFsLaunchListener(AdFsLaunchListener listener) {
		mLaunchListener = listener;
	}

	public void SetBrowserShareListener(OnLandingPageListener listener) {
		if (mWebView != null) {
			mWebView.SetBrowserShareListener(listener);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
		if (mContext instanceof Activity && Utils.isUserAllowOrientation(mContext)) {
			if (mRequestOrientation == 2) {
				((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			} else if (mRequestOrientation == 1) {
				((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		}
		mDisplay = mContext.getResources().getDisplayMetrics();
		mScreenWidth = mRequestScreenWidth > 0 ? mRequestScreenWidth : mDisplay.widthPixels;
		mScreenHeight = mRequestScreenHeight > 0 ? mRequestScreenHeight : mDisplay.heightPixels;
		RelativeLayout layout = new RelativeLayout(mContext);
		setContentView(layout, new ViewGroup.LayoutParams(mScreenWidth, mScreenHeight));
		getWindow().setLayout(mScreenWidth, mScreenHeight);

		if (mAdMaterial.isTrans()) {
			mWebView.setBackgroundColor(Color.TRANSPARENT);
		}
		mWebView.setIssupportMraid(mAdMaterial.isMraid());
		mWebView.setIsTransparent(mAdMaterial.isTrans());
		mWebView.setWebViewClient(new WebPageFinishedClient(this));
		mWebView.setOnTouchListener(new FsTouchListener(this));
		layout.addView(mWebView, new RelativeLayout.LayoutParams(mScreenWidth, mScreenHeight));

		mTxtTimer = new TextView(mContext);
		mTxtTimer.setTextColor(Color.WHITE);
		mTxtTimer.setBackgroundColor(0x80000000);
		RelativeLayout.LayoutParams timerParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		timerParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		timerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		layout.addView(mTxtTimer, timerParams);

		ImageView closeButton = new ImageView(mContext);
		int size = Utils.dip2px(mContext, 50);
		closeButton.setMinimumWidth(size);
		closeButton.setMinimumHeight(size);
		closeButton.setImageBitmap(closeBitmap(mContext));
		closeButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mTrackListener != null) {
					mTrackListener.onFsCustomClose();
				}
				dismiss();
			}
		});
		RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		layout.addView(closeButton, closeParams);

		countDowntimer = new FsCountdownTimer(this, mNumber * 1000L, 1000);
		mWebView.loadDataWithBaseURL(null, mAdMaterial.getcHtmlData(), "text/html", "utf-8", null);
	}

	/**
	 * The close button's image: from the assets, else from the class path.
	 */
	static Bitmap closeBitmap(Context context) {
		Bitmap bitmap = Utils.loadAssetsBitmap(context, "ycm_mraid_close.png");
		if (bitmap == null) {
			InputStream is = ListenUtilTool.openResourceStream(context, "ycm_mraid_close.png");
			try {
				bitmap = Utils.convertStreamToBitmap(is);
			} catch (Exception e) {
				bitmap = null;
			} finally {
				Utils.closeStream(is);
			}
		}
		return bitmap;
	}

	@Override
	public void dismiss() {
		stopTimer();
		endblow();
		if (mWebView != null) {
			mWebView.closeSensor();
			mWebView.destroy();
			mWebView = null;
		}
		if (mContext instanceof Activity) {
			((Activity) mContext).setRequestedOrientation(mContextOrientation);
		}
		if (mLaunchListener != null) {
			mLaunchListener.fsFinish();
		}
		super.dismiss();
	}

	public void stopTimer() {
		if (countDowntimer != null) {
			countDowntimer.cancel();
		}
	}

	public void parseTimer() {
		if (countDowntimer != null) {
			countDowntimer.pause();
		}
	}

	public void resumeTimer() {
		if (countDowntimer != null) {
			countDowntimer.resume();
		}
	}

	public void openSensor() {
		if (mWebView != null) {
			mWebView.openSensor();
		}
	}

	public void closeSensor() {
		if (mWebView != null) {
			mWebView.closeSensor();
		}
	}

	public void onShareClicked() {
		if (mWebView != null) {
			mWebView.onShareClicked();
		}
	}

	public void loadSupportSensor() {
		if (mWebView != null) {
			mWebView.loadSupportSensor();
		}
	}

	public void loadSdkInfo() {
		if (mWebView != null) {
			mWebView.loadSdkInfo();
		}
	}

	public void startblow() {
		if (recordThread == null) {
			recordThread = new RecordThread(new RecordHandler(this));
		}
		recordThread.startBlow();
	}

	public void endblow() {
		if (recordThread != null) {
			recordThread.stopBlow();
			recordThread = null;
		}
	}
}
