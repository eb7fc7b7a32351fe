/*
 * Fetches a video material and plays it in a VideoDialog, then opens its landing page when it is
 * tapped. The constructor installs VideoRunContent on the inherited run thread, sets VideoHandler
 * to receive results, and creates the track and launch listeners. VideoHandler fills mAdMateriadl,
 * and showVideo then builds the dialog from it and records beginShowTime. VideoOnTouchListener
 * uses that time on a tap and then calls onClickVideo, which opens the URL in the system viewer or
 * in ListenWebView. stop dismisses the dialog and clears it, so VideoLaunchListener's pause and
 * resume calls become no-ops.
 */
package com.brinotia.listen.ycm.android.ads.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.brinotia.listen.ads.ListenWebView;
import com.brinotia.listen.ycm.android.ads.base.AdMaterial;
import com.brinotia.listen.ycm.android.ads.conListener.AdVideoControllerListener;
import com.brinotia.listen.ycm.android.ads.conListener.AdVideoLaunchListener;
import com.brinotia.listen.ycm.android.ads.conListener.AdVideoTrackListener;
import com.brinotia.listen.ycm.android.ads.util.LogUtil;
import com.brinotia.listen.ycm.android.ads.views.VideoDialog;

public class AdVideoController extends AdBaseController {

	/**
	 * 控制器监听器
	 */
	AdVideoControllerListener mControllerListener;

	/**
	 * 广告监听器
	 */
	protected AdVideoTrackListener mAdVideoTrackListener;

	/**
	 * 视频播放器事件监听
	 */
	private AdVideoLaunchListener mAdLaunchListener;

	/**
	 * 广告实体
	 */
	AdMaterial mAdMateriadl;

	/**
	 * Null until showVideo and again after stop. VideoLaunchListener checks for null before using
	 * it.
	 */
	VideoDialog dialog;

	// --------------------------------------------------------------------
	// 构造器
	// --------------------------------------------------------------------

	public AdVideoController(Context context, String adSpaceId) {
		super(context, adSpaceId);
		initVideo();
	}

	private void initVideo() {
		mRunContent = new VideoRunContent(this);
		mRunThread.setRunContent(mRunContent);
		mConHandler = new VideoHandler(this, (byte) 0);
		mAdVideoTrackListener = new VideoTrackSender(this);
		mAdLaunchListener = new VideoLaunchListener(this);
	}

	protected void parse() {

	}

	protected void resume() {

	}

	// --------------------------------------------------
	// 界面的显示
	// --------------------------------------------------
	/**
	 * 显示视频界面
	 */
	public void showVideo() {
		// Only a live Activity can host the dialog. A finishing Activity or a non-Activity context
		// only logs an error.
		if (mContext instanceof Activity) {
			if (((Activity) mContext).isFinishing()) {
				LogUtil.addErrorLog("context instanceof Activity is finishing");
				return;
			}
			dialog = new VideoDialog(mContext, mAdMateriadl);
			// The dialog is not cancelable, so the back key cannot close it.
			dialog.setCancelable(false);
			dialog.setAdTrackListener(mAdVideoTrackListener);
			dialog.setAdOnTouchListener(new VideoOnTouchListener(this));
			dialog.setAdVideoLaunchListener(mAdLaunchListener);
			dialog.show();
			// Set right after show, so a tap's dts is measured from this moment.
			beginShowTime = System.currentTimeMillis();
		} else {
			LogUtil.addErrorLog("context must instanceof Activity");
		}
	}

	/**
	 * Empty URLs and a null context do nothing. isOpenSys picks between the system viewer and
	 * ListenWebView. Any exception is logged, with no fallback and no track event.
	 */
	final void onClickVideo(String url) {
		if (url.length() > 0 && mContext != null) {
			try {
				if (mData.isOpenSys()) {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					Uri content_url = Uri.parse(url);
					intent.setData(content_url);

					mContext.startActivity(intent);

					if (mAdVideoTrackListener != null) {
						mAdVideoTrackListener.onVideoOpenLandingPage();
					}
				} else {
					Uri content_url = Uri.parse(url);
					ListenWebView.setVideoLandingListener(mAdLaunchListener);
					// A new landing-page listener with code 104 is built on each click, rather
					// than being kept in a field.
					ListenWebView.setLandingPageListener(new BaseLandingPageListener(this, 104));
					ListenWebView.setAdEntity(mData);
					// 使用浏览器添加
					Intent openLadingPage = new Intent();
					openLadingPage.putExtra("isaXdXcXhXiXnXa", true);
					// NEW_TASK allows the start from a non-Activity context.
					openLadingPage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Bundle bundle = new Bundle();
					bundle.putString("browserurl", url);
					bundle.putBoolean("istransparent",
							mAdMateriadl.isTrans());
					if (mDownloadTrack != null)
						bundle.putString("downloadtrack", mDownloadTrack);

					openLadingPage.putExtras(bundle);
					openLadingPage.setClass(mContext, ListenWebView.class);
					mContext.startActivity(openLadingPage);
					if (mAdVideoTrackListener != null) {
						mAdVideoTrackListener.onVideoOpenLandingPage();
					}
				}
			} catch (Exception e) {
				LogUtil.addErrorLog("video onClick targetUrl is error  or AdBrowserView is not in AdBrowserView");
			}
		}
	}

	// ----------------------------------------------------------------
	// 处理事件
	// ----------------------------------------------------------------

	/**
	 * 用于监听视频播放器事件
	 * 
	 * @param mControllerListener
	 *            需要监听的事件
	 */
	public void setAdVideoControllerListener(AdVideoControllerListener mControllerListener) {
		this.mControllerListener = mControllerListener;
	}

	@Override
	public void stop() {
		LogUtil.addLog("video stop");
		if (dialog != null && dialog.isShowing()) {
			dialog.stopTimer();
			dialog.dismiss();
			// Clearing the field after the dismiss makes later launch-listener callbacks skip the
			// dialog.
			dialog = null;
		}
		super.stop();
	}

	// ----------------------------------------------------------------
	// 其他
	// ----------------------------------------------------------------
	private void resetData() {
		mData = null;
	}
}
