/*
 * Fetches and shows a full-screen dialog, then handles a tap on it by opening a URL. The
 * constructor installs a request task on the inherited run thread, sets a message handler, and
 * creates the track, action, launch and landing-page listeners, all bound to this controller.
 * showFs builds an FsDialog from mAdMateriadl and mData and hands it those listeners before
 * showing it. A tap ends in onClickFs, which opens the URL in the system viewer or in
 * ListenWebView and reports the open through mAdFsTrackListener. mAdMateriadl is read here but
 * never assigned in this class, so it must be set before showFs or onClickFs runs.
 */
package com.brinotia.listen.ycm.android.ads.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.brinotia.listen.ads.ListenWebView;
import com.brinotia.listen.ycm.android.ads.base.AdMaterial;
import com.brinotia.listen.ycm.android.ads.conListener.AdFsControllerListener;
import com.brinotia.listen.ycm.android.ads.conListener.AdFsLaunchListener;
import com.brinotia.listen.ycm.android.ads.conListener.AdFsTrackListener;
import com.brinotia.listen.ycm.android.ads.listener.OnActionListener;
import com.brinotia.listen.ycm.android.ads.listener.OnLandingPageListener;
import com.brinotia.listen.ycm.android.ads.util.LogUtil;
import com.brinotia.listen.ycm.android.ads.views.FsDialog;

public class AdFsController extends AdBaseController {

	/**
	 * 控制器监听器
	 */
	AdFsControllerListener mControllerListener;

	/**
	 * 广告监听器
	 */
	AdFsTrackListener mAdFsTrackListener;

	/**
	 * 全屏广告界面所执行的操作监听器
	 */
	private OnActionListener mOnActionListener;

	/**
	 * 全屏广告实体
	 */
	AdMaterial mAdMateriadl;

	/**
	 * 全屏广告对话框
	 */
	FsDialog dialog;

	/**
	 * 全屏广告启动事件监听器
	 */
	private AdFsLaunchListener mAdFsLaunchListener;

	/**
	 * Reused in two places: the dialog gets it as its share listener, and ListenWebView gets it
	 * before a landing page opens.
	 */
	OnLandingPageListener onLandingPageListener;

	// --------------------------------------------------------------------
	// 构造器
	// --------------------------------------------------------------------

	public AdFsController(Context context, String adSpaceId) {
		super(context, adSpaceId);
		// initFs calls setRunContent on the inherited mRunThread, so the base constructor must
		// have created that thread before this call.
		initFs();
	}

	// --------------------------------------------------------------------
	// 初始化组件
	// --------------------------------------------------------------------
	private void initFs() {
		// The request task is installed on the run thread so that each run of the thread executes
		// it, and mConHandler is replaced with the full-screen handler.
		mRunContent = new FsRequestTask(this);
		mRunThread.setRunContent(mRunContent);
		mConHandler = new FsMaterialHandler(this, (byte) 0);
		mAdFsTrackListener = new FsTrackAdapter(this);
		mOnActionListener = new FsActionListener(this, 102);
		mAdFsLaunchListener = new FsLaunchListener(this);
		onLandingPageListener = new BaseLandingPageListener(this, 102);
	}

	protected void parse() {

	}

	protected void resume() {

	}

	@Override
	public void start() {
		super.start();
	}

	// --------------------------------------------------------------------
	// 界面显示
	// --------------------------------------------------------------------
	/**
	 * 显示全屏广告界面
	 */
	public void showFs() {
		// The dialog needs an Activity context. Any other context only logs an error, and a
		// finishing Activity returns early so that no window is shown on an ending screen.
		if (mContext instanceof Activity) {
			if (((Activity) mContext).isFinishing()) {

				LogUtil.addErrorLog("mcontext instanceof Activity is finishing");

				return;
			}
			// A new dialog is built on each call and replaces the field, so stop only reaches the
			// most recently shown one.
			dialog = new FsDialog(mContext, mAdMateriadl);

			// 设置倒计时时间
			if (mData.getRt() != null) {
				try {
					int requestTime = Integer.valueOf(mData.getRt());
					if (requestTime > 0)
						dialog.setTimeNumber(requestTime);
				} catch (NumberFormatException e) {
					LogUtil.addErrorLog("fs 倒计时时间错误");
				}
			}
			// The dialog is not cancelable, so the back key does not close it. It ends through its
			// own controls or through stop.
			dialog.setCancelable(false);
			dialog.setAdDownloadTrack(mDownloadTrack);
			dialog.setRequestOrientation(requestScreenOrientation,
					requestScreenWidth, requestScreenHeight);

			dialog.setAdWebViewLoadedListener(new FsWebLoadListener(this));

			dialog.setAdOnTouchListener(new FsTouchListener(this));
			dialog.setAdTrackListener(mAdFsTrackListener);
			dialog.setOnActionListener(mOnActionListener);
			dialog.setAdWebOldSdkListener(new FsWebOldSdkListener(this));

			dialog.setAdFsLaunchListener(mAdFsLaunchListener);
			dialog.SetBrowserShareListener(onLandingPageListener);
			if (mData != null) {
				dialog.setMdata(mData);
			}

			dialog.show();
		} else {
			LogUtil.addErrorLog("context must instanceof Activity");
		}
	}

	/**
	 * Does nothing when the URL is empty or there is no context. isOpenSys chooses between a
	 * system ACTION_VIEW intent and the in-app ListenWebView. onFsOpenLadingPage is reported only
	 * after startActivity returns, so a failed launch is logged and never reported.
	 */
	final void onClickFs(String url) {
		if (url.length() > 0 && mContext != null) {
			try {
				if (mData.isOpenSys()) {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					Uri content_url = Uri.parse(url);
					intent.setData(content_url);
					mContext.startActivity(intent);
					if (mAdFsTrackListener != null) {
						mAdFsTrackListener.onFsOpenLadingPage();
					}
				} else {
					Uri content_url = Uri.parse(url);
					// The launch listener, landing-page listener and mData are set through static
					// setters before the activity starts, so they are already in place when it
					// opens.
					ListenWebView.setFullscreenLandingListener(mAdFsLaunchListener);
					ListenWebView.setLandingPageListener(onLandingPageListener);
					ListenWebView.setAdEntity(mData);
					// 使用浏览器添加
					Intent openLadingPage = new Intent();
					// NEW_TASK is needed because mContext may not be an Activity. Starting an
					// activity from a non-Activity context without it throws.
					openLadingPage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Bundle bundle = new Bundle();
					bundle.putString("browserurl", url);
					// The transparency flag is taken from mAdMateriadl. The download track is
					// added only when it is non-null, so the receiver sees no "downloadtrack" key
					// otherwise.
					bundle.putBoolean("istransparent",
							mAdMateriadl.isTrans());
					if (mDownloadTrack != null)
						bundle.putString("downloadtrack", mDownloadTrack);

					openLadingPage.putExtras(bundle);
					openLadingPage.putExtra("isaXdXcXhXiXnXa", true);
					openLadingPage.setClass(mContext, ListenWebView.class);
					mContext.startActivity(openLadingPage);
					if (mAdFsTrackListener != null) {
						mAdFsTrackListener.onFsOpenLadingPage();
					}
				}
			} catch (Exception e) {
				// Any failure, such as a missing handler for the URL or a missing material, is
				// only logged. No retry is made and nothing is reported to the track listener.
				LogUtil.addErrorLog("fs onClick targetUrl is error  or AdBrowserView is not in AdBrowserView");
			}
		}
	}

	// --------------------------------------------------------------------
	// 事件监听器 设置
	// --------------------------------------------------------------------

	/**
	 * 用于监听全屏广告控制事件
	 * 
	 * @param mControllerListener
	 *            需要监听的事件
	 */
	public void setAdFsControllerListener(AdFsControllerListener mControllerListener) {
		this.mControllerListener = mControllerListener;
	}

	@Override
	public void stop() {
		LogUtil.addLog("fs stop");
		// The timer is stopped before the dismiss. The dialog field keeps its reference after
		// stop.
		if (dialog != null && dialog.isShowing()) {
			dialog.stopTimer();
			dialog.dismiss();
		}
		super.stop();
	}
}
