/*
 * Fetches and shows an interstitial dialog, then opens a landing page when it is tapped. The
 * constructor puts a request task on the inherited run thread, sets a message handler, and creates
 * the track and landing-page listeners. showItst builds an ItstDialog from mAdMateriadl and mData
 * and attaches fresh action, touch, web-load, bridge and launch listeners on each call.
 * onClickItst opens the URL in the system viewer or in ListenWebView. When that fails, it falls
 * back to a plain ACTION_VIEW intent, and it reports each successful open through
 * mAdItstTrackListener.
 */
package com.brinotia.listen.ycm.android.ads.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.brinotia.listen.ads.ListenWebView;
import com.brinotia.listen.ycm.android.ads.base.AdMaterial;
import com.brinotia.listen.ycm.android.ads.conListener.AdItstControllerListener;
import com.brinotia.listen.ycm.android.ads.conListener.AdItstTrackListener;
import com.brinotia.listen.ycm.android.ads.listener.OnLandingPageListener;
import com.brinotia.listen.ycm.android.ads.util.LogUtil;
import com.brinotia.listen.ycm.android.ads.views.ItstDialog;

public class AdItstController extends AdBaseController {

	/**
	 * 控制器监听器
	 */
	AdItstControllerListener mControllerListener;

	/**
	 * 广告监听器
	 */
	protected AdItstTrackListener mAdItstTrackListener;

	/**
	 * 插屏广告实体
	 */
	AdMaterial mAdMateriadl;

	/**
	 * 插屏广告对话框
	 */
	ItstDialog dialog;

	/**
	 * Passed both to the dialog as its share listener and to ListenWebView before a landing page
	 * opens.
	 */
	OnLandingPageListener onLandingPageListener;

	// ----------------------------------------------------------------------
	// 构造器
	// ----------------------------------------------------------------------

	public AdItstController(Context context, String adSpaceId) {
		super(context, adSpaceId);
		initItst();
	}

	private void initItst() {
		// The request task becomes the thread's run content, and the handler replaces the
		// inherited mConHandler. Both keep a reference to this controller.
		mRunContent = new ItstRequestTask(this);
		mRunThread.setRunContent(mRunContent);
		mConHandler = new ItstMaterialHandler(this, (byte) 0);
		mAdItstTrackListener = new ItstTrackListener(this);
		// The numeric code 103 passed here is also passed to ItstActionListener in showItst.
		onLandingPageListener = new BaseLandingPageListener(this, 103);
	}

	// ----------------------------------------------------------------------
	// 处理事件
	// ----------------------------------------------------------------------

	/**
	 * 用于监听插屏控制事件
	 * 
	 * @param mControllerListener
	 *            需要监听的事件
	 */
	public void setAdItstControllerListener(AdItstControllerListener mControllerListener) {
		this.mControllerListener = mControllerListener;
	}

	// ----------------------------------------------------------------------
	// 界面显示
	// ----------------------------------------------------------------------
	/**
	 * 显示插屏广告界面
	 */
	public void showItst() {
		// Only an Activity context that is not finishing gets a dialog. Any other context just
		// logs an error.
		if (mContext instanceof Activity) {
			if (((Activity) mContext).isFinishing()) {
				LogUtil.addErrorLog("context instanceof Activity is finishing");
				return;
			}
			// Unlike the full-screen and video dialogs, this one sets no countdown and does not
			// call setCancelable, so it keeps the dialog's default cancel behaviour.
			dialog = new ItstDialog(mContext, mAdMateriadl);
			dialog.setAdDownloadTrack(mDownloadTrack);
			dialog.setRequestOrientation(requestScreenOrientation,
					requestScreenWidth, requestScreenHeight);

			dialog.setAdTrackListener(mAdItstTrackListener);
			// New listener instances are created for each show. Only the track and landing-page
			// listeners are shared across shows.
			dialog.setOnActionListener(new ItstActionListener(this, 103));
			dialog.setAdOnTouchListener(new ItstOnTouchListener(this));
			dialog.setAdWebViewLoadedListener(new ItstWebViewLoadedListener(this));
			dialog.setAdWebOldSdkListener(new AdWebSdkBridge(this));
			dialog.setAdItstLaunchListener(new ItstLaunchListener(this));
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
	 * Empty URLs and a null context are ignored. isOpenSys picks either the system viewer or
	 * ListenWebView. onItstOpenLandingPage fires only after a startActivity call returns without
	 * throwing.
	 */
	final void onClickItst(String url) {
		if (url.length() > 0 && mContext != null) {
			try {

				if (mData.isOpenSys()) {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					Uri content_url = Uri.parse(url);
					intent.setData(content_url);
					mContext.startActivity(intent);
					if (mAdItstTrackListener != null) {
						mAdItstTrackListener.onItstOpenLandingPage();
					}
				} else {
					// 使用浏览器添加
					ListenWebView.setLandingPageListener(onLandingPageListener);
					// The listener and mData are set statically before the launch, so
					// ListenWebView has them when it opens.
					ListenWebView.setAdEntity(mData);
					Uri content_url = Uri.parse(url);
					Intent openLadingPage = new Intent();
					openLadingPage.putExtra("isaXdXcXhXiXnXa", true);
					// NEW_TASK lets the launch work from a non-Activity context.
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
					if (mAdItstTrackListener != null) {
						mAdItstTrackListener.onItstOpenLandingPage();
					}
				}

			} catch (Exception e) {
				LogUtil.addErrorLog("itst onClick targetUrl is error  or AdBrowserView is not in AdBrowserView");
				// Fallback after any failure: the URL is opened with ACTION_VIEW.
				try {
					// If this second attempt also throws, the error is only logged and no open is
					// reported.
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					Uri content_url = Uri.parse(url);
					intent.setData(content_url);
					mContext.startActivity(intent);
					if (mAdItstTrackListener != null) {
						mAdItstTrackListener.onItstOpenLandingPage();
					}
				} catch (Exception e2) {
					LogUtil.addErrorLog("itst onClick landing page could not be opened");
				}
			}
		}
	}

	// ----------------------------------------------------------------------
	// 其他
	// ----------------------------------------------------------------------
	private void resetData() {
		// Drops the current data, so any later read of mData needs a new response.
		mData = null;
	}

}
