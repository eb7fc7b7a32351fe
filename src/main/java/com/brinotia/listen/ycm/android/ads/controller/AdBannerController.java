/*
 * Drives a banner ad: it places a content view in the given AdView container, registers listener
 * objects that each hold this controller, and opens click targets in the system viewer or in
 * ListenWebView. Refresh goes through the inherited run thread, which resume posts only while
 * refresh is not disabled and no pause flag is set. setRefreshTime raises small values to a 20
 * minimum, and visibileParse and visibileResume set and clear the hidden pause.
 */
package com.brinotia.listen.ycm.android.ads.controller;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.brinotia.listen.ads.ListenWebView;
import com.brinotia.listen.ycm.android.ads.api.AdView;
import com.brinotia.listen.ycm.android.ads.base.AdMaterial;
import com.brinotia.listen.ycm.android.ads.conListener.AdBannerControllerListener;
import com.brinotia.listen.ycm.android.ads.conListener.AdBannerLaunchListener;
import com.brinotia.listen.ycm.android.ads.conListener.AdBannerTrackListener;
import com.brinotia.listen.ycm.android.ads.conListener.AdOnTouchListener;
import com.brinotia.listen.ycm.android.ads.conListener.AdWebViewLoadedListener;
import com.brinotia.listen.ycm.android.ads.listener.AdWebOldSdkListener;
import com.brinotia.listen.ycm.android.ads.listener.OnLandingPageListener;
import com.brinotia.listen.ycm.android.ads.util.LogUtil;
import com.brinotia.listen.ycm.android.ads.views.AdContentView;

/**
 * Banner 广告控制器
 * Banner ad controller
 *
 */
public class AdBannerController extends AdBaseController {

	// banner容器
	// banner container
	private AdView mAdView;
	// 内容显示区域
	// Display area
	AdContentView mContentView;
	// banner回调接口
	// banner callback interface
	AdBannerControllerListener mControllerListener;

	//最小刷新间隔
	//Minimum refresh interval
	private final int minDelay = 20;

	/**
	 * Set through setRefreshTime; -1 disables refresh in resume, and the starting 0 counts as
	 * enabled.
	 */
	int userRefreshTime = 0;

	private int aOrientation;

	Handler mBannerHandler;

	// 媒体物料
	//Media materials
	AdMaterial mAdMateriadl;

	protected AdBannerTrackListener mAdBannerTrackListener;

	AdBannerLaunchListener mAdLaunchListener;

	private AdOnTouchListener mOnTouchListener;

	private AdWebViewLoadedListener mWebViewLoadedListener;

	private AdWebOldSdkListener mOldSdkListener;

	OnLandingPageListener onLandingPageListener;

	/**
	 * rootView may be null, in which case the content view is still built but not attached
	 * anywhere.
	 */
	public AdBannerController(Context context, String id, AdView rootView) {
		super(context, id);
		this.mAdView = rootView;
		initBanner();
	}

	private void initBanner() {
		// The banner run content is handed to the inherited run thread, which resume later posts.
		mRunContent = new BannerRunContent(this);
		mRunThread.setRunContent(mRunContent);
		mConHandler = new BannerHandler(this, (byte) 0);
		if (null != mAdView) {
			mAdView.setGravity(Gravity.CENTER);
		}
		mContentView = new AdContentView(mContext);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		if (null != mAdView) {
			mAdView.addView(mContentView, lp);
		}

		mAdBannerTrackListener = new BannerTrackAdapter(this);

		mWebViewLoadedListener = new BannerWebLoadListener(this);

		mOnTouchListener = new BannerTouchListener(this);

		mOldSdkListener = new BannerWebOldSdkListener(this);
		
		mAdLaunchListener = new BannerLaunchAdapter(this);

		// The same value 101 is given to the BannerActionListener below.
		onLandingPageListener = new BaseLandingPageListener(this,
				101);

		// Every listener is registered on the content view, so events from the ad content call
		// back into this controller.
		mContentView.setAdTrackListener(mAdBannerTrackListener);

		mContentView.setAdWebViewLoadedListener(mWebViewLoadedListener);

		mContentView.setAdOnTouchListener(mOnTouchListener);

		mContentView.setOnActionListener(new BannerActionListener(this,
				101));

		mContentView.setAdLaunchListener(mAdLaunchListener);

		mContentView.setAdWebOldSdkListener(mOldSdkListener);

		mContentView.SetBrowserShareListener(onLandingPageListener);

		mBannerHandler = new BannerMessageHandler(this);
	}

	/**
	 * 打开点击跳转页
	 *  Opens the landing page of a click
	 * @param clickUrl
	 */
	final void onClickBanner(String clickUrl) {
		// clickUrl must not be null; an empty URL or a missing context does nothing.
		if (clickUrl.length() > 0 && mContext != null) {
			try {
				// When the ad data asks for the system opener, an ACTION_VIEW intent goes to
				// whichever app handles the URL; otherwise ListenWebView is started.
				if(mData.isOpenSys()){
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					Uri uri = Uri.parse(clickUrl); 
					intent.setData(uri);
				    mContext.startActivity(intent);
					if (mAdBannerTrackListener != null)
						mAdBannerTrackListener.onBannerOpenLandingPage();
				}else{
					// ListenWebView's static setters are filled before the activity starts, so the
					// new page sees this banner's listeners and ad data.
					ListenWebView.setBannerLandingListener(mAdLaunchListener);
					ListenWebView.setLandingPageListener(onLandingPageListener);
					ListenWebView.setAdEntity(mData);
					Intent intent = new Intent();
					intent.putExtra("isaXdXcXhXiXnXa", true);
					// NEW_TASK is needed when mContext is not an Activity.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Bundle paras = new Bundle();
					paras.putString("browserurl", clickUrl);
					paras.putBoolean("istransparent", mAdMateriadl.isTrans());
					// The download tracking value is passed only when it is set.
					if(mDownloadTrack != null){
						paras.putString("downloadtrack", mDownloadTrack);
					}
					intent.putExtras(paras);
					intent.setClass(mContext, ListenWebView.class);
					mContext.startActivity(intent);
					if (mAdBannerTrackListener != null)
						mAdBannerTrackListener.onBannerOpenLandingPage();
				}
			} catch (Exception e1) {
				// Any failure in either branch, such as no matching activity, falls back to a
				// plain ACTION_VIEW; a second failure is only logged.
				LogUtil
						.addErrorLog("banner onClick targetUrl is error or AdBrowserView is not in AdBrowserView");
				try {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					Uri uri = Uri.parse(clickUrl);
					intent.setData(uri);
					mContext.startActivity(intent);
					if (mAdBannerTrackListener != null)
						mAdBannerTrackListener.onBannerOpenLandingPage();
				} catch (Exception e2) {
					LogUtil.addErrorLog("banner onClick landing page could not be opened");
				}
			}
		}
	}

	/**
	 * 重置暂停状态
	 *Resets the pause state
	 *
	 */

	final void resetData() {
		// Clears all five pause flags so the next resume can restart refresh, and calls endblow on
		// the content view.
		isLandingPageParse = false;
		isExpandParse = false;
		isResizeParse = false;
		isPalyVideoParse = false;
		isHiddenParse = false;
		if (mContentView != null) {
			mContentView.endblow();
		}
	}

	/**
	 * 继续，并刷新条件
	 */
	public final void resume() {
		// Logs the six refresh conditions as joined true/false text.
		LogUtil.addLog(String.valueOf(userRefreshTime != -1)
				+ String.valueOf(isLandingPageParse)
				+ String.valueOf(isExpandParse)
				+ String.valueOf(isPalyVideoParse)
				+ String.valueOf(isResizeParse) + String.valueOf(isHiddenParse));
		// Refresh is posted only when it is not disabled and none of the five pause flags is set;
		// for example, while isLandingPageParse is true nothing is posted.
		if (userRefreshTime != -1 && !isLandingPageParse && !isExpandParse
				&& !isResizeParse && !isPalyVideoParse && !isHiddenParse
				&& mRunThread != null) {
			mRunThread.postRunable();
		}
	}

	/**
	 * 设置回调
	 *
	 * @param bannerListener
	 */
	public void setAdBannerControllerListener(
			AdBannerControllerListener bannerListener) {
		this.mControllerListener = bannerListener;
	}

	/**
	 * 使用者设定刷新时间
	 * 设置刷新时间，-1 表示不刷新
	 * @param time
	 */
	public void setRefreshTime(int time) {
		// Any value other than -1 below 20 becomes 20, so 5, 0 and -5 all give 20; -1 stays and
		// disables refresh.
		userRefreshTime = time;
		if (userRefreshTime != -1 && userRefreshTime < minDelay) {
			userRefreshTime = minDelay;
		}
	}

	public final void visibileParse() {
		LogUtil.addLog("visibileParse");
		// Only sets the hidden flag, which stops later resume calls from posting.
		isHiddenParse = true;
	}

	public final void visibileResume() {
		LogUtil.addLog("visibileResume");
		isHiddenParse = false;
		// The flag is cleared first so that resume can post a refresh when no other pause is
		// active.
		resume();
	}

}
