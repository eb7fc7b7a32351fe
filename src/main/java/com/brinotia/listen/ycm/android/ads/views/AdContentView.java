package com.brinotia.listen.ycm.android.ads.views;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.brinotia.listen.ycm.android.ads.base.AdEntity;
import com.brinotia.listen.ycm.android.ads.base.AdMaterial;
import com.brinotia.listen.ycm.android.ads.base.RecordThread;
import com.brinotia.listen.ycm.android.ads.conListener.AdBannerLaunchListener;
import com.brinotia.listen.ycm.android.ads.conListener.AdBannerTrackListener;
import com.brinotia.listen.ycm.android.ads.conListener.AdOnTouchListener;
import com.brinotia.listen.ycm.android.ads.conListener.AdWebViewLoadedListener;
import com.brinotia.listen.ycm.android.ads.listener.AdWebOldSdkListener;
import com.brinotia.listen.ycm.android.ads.listener.OnActionListener;
import com.brinotia.listen.ycm.android.ads.listener.OnLandingPageListener;
import com.brinotia.listen.ycm.android.ads.util.EnumUtil;

/**
 * Holds the banner's AdWebView. A confirm area (x, y, width, height in dp) limits clicks: a touch
 * inside it counts (tracks 97, 99), one outside does not (98, 100).
 */
public class AdContentView extends RelativeLayout {

	private AdWebView mWebView;
	private AdBannerTrackListener mTrackListener;
	private AdWebViewLoadedListener mLoadedListener;
	private AdOnTouchListener mTouchListener;
	private OnActionListener mActionListener;
	private AdBannerLaunchListener mLaunchListener;
	private AdWebOldSdkListener mOldSdkListener;
	private OnLandingPageListener mShareListener;
	private AdEntity mData;
	private String mDownloadTrack;
	private RecordThread recordThread;
	private int areaX, areaY, areaWidth, areaHeight;

	public AdContentView(Context context) {
		super(context);
	}

	public void setAdTrackListener(AdBannerTrackListener listener) {
		mTrackListener = listener;
	}

	public void setAdWebViewLoadedListener(AdWebViewLoadedListener listener) {
		mLoadedListener = listener;
	}

	public void setAdOnTouchListener(AdOnTouchListener listener) {
		mTouchListener = listener;
	}

	public void setOnActionListener(OnActionListener listener) {
		mActionListener = listener;
	}

	public void setAdLaunchListener(AdBannerLaunchListener listener) {
		mLaunchListener = listener;
	}

	public void setAdWebOldSdkListener(AdWebOldSdkListener listener) {
		mOldSdkListener = listener;
	}

	public void SetBrowserShareListener(OnLandingPageListener listener) {
		mShareListener = listener;
	}

	public void setMdata(AdEntity data) {
		mData = data;
	}

	public void setAdDownloadTrack(String downloadTrack) {
		mDownloadTrack = downloadTrack;
	}

	private static int parse(String value) {
		try {
			return Integer.parseInt(value);
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Shows the material in a new web view of w x h pixels; a size that is not positive comes from
	 * the material (cWidth x cHeight dp).
	 */
	public void setContent(AdMaterial material, int w, int h, int x, int y, int dx, int dy) {
		endblow();
		if (mWebView != null) {
			mWebView.closeSensor();
			removeView(mWebView);
			mWebView.destroy();
		}
		float density = getResources().getDisplayMetrics().density;
		if (w <= 0 || h <= 0) {
			w = (int) (parse(material.getcWidth()) * density);
			h = (int) (parse(material.getcHeight()) * density);
		}
		areaX = (int) (x * density);
		areaY = (int) (y * density);
		areaWidth = (int) (dx * density);
		areaHeight = (int) (dy * density);
		mWebView = new AdWebView(getContext());
		if (material.isTrans()) {
			mWebView.setBackgroundColor(Color.TRANSPARENT);
		}
		mWebView.setIssupportMraid(material.isMraid());
		mWebView.setIsTransparent(material.isTrans());
		mWebView.setPlacementType(EnumUtil.PLACEMENT_TYPES.inline);
		mWebView.setmData(mData);
		mWebView.setmDownloadTrack(mDownloadTrack);
		mWebView.setAdWebLoadedListener(mLoadedListener);
		mWebView.setOnActionListener(mActionListener);
		mWebView.setAdWebOldSdkListener(mOldSdkListener);
		mWebView.SetBrowserShareListener(mShareListener);
		mWebView.getMessageHandler().launchListener = mLaunchListener;
		mWebView.bannerTrackListener = mTrackListener;
		mWebView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return onAdTouch(v, event);
			}
		});
		addView(mWebView, new RelativeLayout.LayoutParams(w > 0 ? w : LayoutParams.WRAP_CONTENT,
				h > 0 ? h : LayoutParams.WRAP_CONTENT));
		mWebView.loadDataWithBaseURL(null, material.getcHtmlData(), "text/html", "utf-8", null);
	}

	private boolean onAdTouch(View v, MotionEvent event) {
		if (areaWidth > 0 && areaHeight > 0 && event.getAction() == MotionEvent.ACTION_DOWN && mTrackListener != null) {
			boolean inside = event.getX() >= areaX && event.getX() <= areaX + areaWidth
					&& event.getY() >= areaY && event.getY() <= areaY + areaHeight;
			if (!inside) {
				mTrackListener.onBannerOutAreaClick();
				mTrackListener.onBannerAreaClickCancle();
				return true;
			}
			mTrackListener.onBannerInAreaClick();
			mTrackListener.onBannerAreaClickConfirm();
		}
		return mTouchListener != null && mTouchListener.onTouch(v, event);
	}

	public void startblow() {
		if (recordThread == null) {
			recordThread = new RecordThread(new Handler(Looper.getMainLooper()) {
				@Override
				public void handleMessage(Message msg) {
					if (mWebView != null) {
						mWebView.loadRecord(String.valueOf(msg.what));
					}
				}
			});
		}
		recordThread.startBlow();
	}

	public void endblow() {
		if (recordThread != null) {
			recordThread.stopBlow();
			recordThread = null;
		}
	}

	public void onShareClicked() {
		if (mWebView != null) {
			mWebView.onShareClicked();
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
}
