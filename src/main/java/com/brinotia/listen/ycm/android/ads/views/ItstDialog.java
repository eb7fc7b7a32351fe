/*
 * Shows an HTML interstitial ad in a dialog. onCreate sizes the window from the requested screen
 * size minus the status bar, builds a layout holding an AdWebView and a hidden close button, and
 * loads the material's HTML. Once the page reports it has loaded, ItstWebLoadedListener builds
 * DialogOptions via getOptions; the back key and the close button both run its dismissRunnable.
 * dismiss stops recording, destroys the web view, restores the window attributes and the
 * activity's orientation, then notifies the launch listener. setRequestOrientation must be called
 * before the first show.
 */
package com.brinotia.listen.ycm.android.ads.views;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brinotia.listen.ycm.android.ads.base.AdMaterial;
import com.brinotia.listen.ycm.android.ads.base.RecordThread;
import com.brinotia.listen.ycm.android.ads.conListener.AdItstLaunchListener;
import com.brinotia.listen.ycm.android.ads.conListener.AdItstTrackListener;
import com.brinotia.listen.ycm.android.ads.conListener.AdOnTouchListener;
import com.brinotia.listen.ycm.android.ads.conListener.AdWebViewLoadedListener;
import com.brinotia.listen.ycm.android.ads.listener.AdWebOldSdkListener;
import com.brinotia.listen.ycm.android.ads.listener.MraidInterface;
import com.brinotia.listen.ycm.android.ads.listener.OnActionListener;
import com.brinotia.listen.ycm.android.ads.listener.OnLandingPageListener;
import com.brinotia.listen.ycm.android.ads.util.EnumUtil.EXPAND_PROPERTIES;
import com.brinotia.listen.ycm.android.ads.util.EnumUtil.PLACEMENT_TYPES;
import com.brinotia.listen.ycm.android.ads.util.LogUtil;
import com.brinotia.listen.ycm.android.ads.util.Utils;

public class ItstDialog extends BaseDialog {

	ImageView mCloseButton;// 关闭按钮
	/**
	 * onCreate multiplies this by the integer part of the display density, so density 3 gives 150
	 * pixels.
	 */
	private int mCloseButtonMinWidth = 50;// 关闭按钮最小宽度(pix)
	private int mCloseButtonMinHeight = 50;// 关闭按钮最小高度(pix)

	AdOnTouchListener mAdOnTouchListener;// 触摸事件监听器
	private AdItstLaunchListener mAdLaunchListener;// 展示事件监听器
	AdWebViewLoadedListener mAdWebLoadedListener;// 加载完毕事件监听器
	private AdItstTrackListener mTrackListener;// 点击事件监听器
	/**
	 * Null until the page has loaded, so back and close clicks run no close action before then.
	 */
	DialogOptions mOptions;// 屏幕选项

	private int layoutWidth;// 布射界面宽
	private int layoutHeight;// 布射界面高
	private RelativeLayout mLayout; // 布射界面
	private RelativeLayout.LayoutParams closeLayoutParams;// 布局界面参数
	private RelativeLayout.LayoutParams params;// 布局参数

	/**
	 * startblow creates this lazily and endblow stops it and sets it to null, so a later startblow
	 * builds a fresh thread.
	 */
	private RecordThread recordThread; // 录音线程

	public ItstDialog(Context context, AdMaterial adMaterial) {
		super(context, adMaterial);
		// The web view is built here so that the forwarding setters work before the dialog is
		// shown.
		mWebView = new AdWebView(context);
	}

	
	/**
	 * 设置布局参数
	 * 
	 * @return
	 */
	private int setParams() {
		// Returns the web view's initial-scale percentage, fitting the creative's width to the
		// screen width; it uses mScreenWidth and mScreenHeight, so those must be set first.
		int widthT = 0;
		int widthString = 0;
		int heightString = 0;
		int heightT = 0;
		int scale = 100;

		if (mAdMaterial != null) {
			if (mAdMaterial.getcWidth() != null
					&& mAdMaterial.getcWidth().length() > 0) {
				// Non-numeric size text makes Integer.valueOf throw, and nothing in this method
				// catches it.
				widthString = Integer.valueOf(mAdMaterial.getcWidth());
			} else {
				widthString = 0;
			}
			if (mAdMaterial.getcHeight() != null
					&& mAdMaterial.getcHeight().length() > 0) {
				heightString = Integer.valueOf(mAdMaterial.getcHeight());
			} else {
				heightString = 0;
			}
			// Example: on a 1080x1800 screen with a 300x250 creative, heightT=1080*250/300=900 and
			// widthT=1080. Because 900<900 is false, layoutWidth=900*300/250=1080, and the scale
			// from 1080/300=3.60 is 360.
			if (widthString != 0 && heightString != 0) {
				heightT = mScreenWidth * heightString / widthString;
				widthT = mScreenWidth;

				if (widthT > this.mScreenWidth) {
					widthT = this.mScreenWidth;
				}

				// A tall 100x300 creative on the same screen gives heightT 3240, capped to 1800.
				// Then layoutWidth=1800*100/300=600 and the scale is 600.
				if (heightT > mScreenHeight) {
					heightT = mScreenHeight;
				}
				layoutWidth = widthT;
				layoutHeight = heightT;
				if (((mScreenWidth * heightString / widthString) < heightT)) {
					layoutHeight = (mScreenWidth * heightString / widthString);
				} else {
					layoutWidth = (heightT * widthString / heightString);
				}
				try {

					// The ratio is rounded to two decimals through text. String.format uses the
					// default locale, so a decimal comma makes Double.valueOf throw and the catch
					// falls back to 100.
					double a = Double.valueOf(String.format("%.2f",
							((double) layoutWidth / widthString)));
					scale = (int) (a * 100);
				} catch (NumberFormatException e) {
					LogUtil.addErrorLog("scale error =" + e.getMessage());
					scale = 100;
				}
			} else {
				// A missing or zero creative dimension gives scale 1. With no material at all, the
				// method returns the initial 100.
				scale = 1;
			}
		}
		return scale;
	}

	
	/**
	 * 设置第三方平台的分享侦听
	 * 
	 * @param listener
	 */
	public void SetBrowserShareListener(OnLandingPageListener listener) {
		// Listeners are forwarded to the current web view; a call made after dismiss has nulled
		// the web view is dropped.
		if (mWebView != null) {
			mWebView.SetBrowserShareListener(listener);
		}
	}

	
	public void closeSensor() {
		if (mWebView != null) {
			mWebView.closeSensor();
		}
	}

	
	/**
	 * 关闭按钮布局
	 */
	protected void createCloseLayoutParameters() {
		// Both dimensions wrap content, so the button's size comes from the minimum size that
		// onCreate sets.
		closeLayoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		closeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
				RelativeLayout.TRUE);
		closeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP,
				RelativeLayout.TRUE);
	}

	@Override
	public void dismiss() {
		
		// Recording and child views go first, before the web view is destroyed. mWebView is then
		// set to null so the handlers and setters that check it skip their work, and onCreate
		// builds a new web view if the dialog is shown again.
		endblow();
		mLayout.removeAllViews();
		if (mWebView != null) {
			mWebView.clearCache(true);
			mWebView.destroy();
			mWebView = null;
		}

		// 恢复原来的窗口参数
		if (oldWinLayoutParam != null) {
			// These are the attributes onCreate copied before it changed dimAmount.
			getWindow().setAttributes(oldWinLayoutParam);
		}

		// This undoes any orientation that onCreate requested, using mContextOrientation from the
		// base dialog.
		if (mContext instanceof Activity) {
			// 恢复旋转方向
			((Activity) mContext).setRequestedOrientation(mContextOrientation);
		}

		if (mAdLaunchListener != null) {
			// The listener hears itstClose before the base dialog dismisses.
			mAdLaunchListener.itstClose();
		}
		super.dismiss();
	}

	public void endblow() {
		if (recordThread != null) {
			recordThread.stopBlow();
			recordThread = null;
		}
	}

	
	public synchronized DialogOptions getOptions(Bundle bundle) {
		DialogOptions dialogOptions;

		// mDisplay is set in onCreate, so this returns null before the dialog has been created.
		if (mDisplay == null) {
			return null;
		}

		Integer width = Integer.valueOf(mDisplay.widthPixels);
		Integer height = Integer.valueOf(mDisplay.heightPixels);
		Boolean customClose = false;

		// A null bundle (non-MRAID ads) makes getString throw. The catch then keeps the display
		// size and customClose false, so the standard close button shows. One catch covers all
		// three reads, so a non-numeric width also skips the height and customClose reads.
		try {
			String properties_name = bundle.getString(MraidInterface
					.get_expandProperties_name(EXPAND_PROPERTIES.width));
			if (properties_name != null) {
				width = Integer.parseInt(properties_name);
			}

			properties_name = bundle.getString(MraidInterface
					.get_expandProperties_name(EXPAND_PROPERTIES.height));
			if (properties_name != null) {
				height = Integer.parseInt(properties_name);
			}

			properties_name = bundle.getString(MraidInterface
					.get_expandProperties_name(EXPAND_PROPERTIES.useCustomClose));
			if (properties_name != null
					&& properties_name.equalsIgnoreCase("true")) {
				customClose = true;
			}
		} catch (Exception e) {
			LogUtil.addErrorLog("itst 未取到properties");
		}

		// 如果宽高不在屏幕宽高的范围内，则设其为屏幕宽高。
		if (width.intValue() < 0 || (width.intValue() > mDisplay.widthPixels)) {
			width = mDisplay.widthPixels;
		}
		if (height.intValue() < 0
				|| (height.intValue() > mDisplay.heightPixels)) {
			height = mDisplay.heightPixels;
		}

		dialogOptions = new DialogOptions();
		dialogOptions.customClose = customClose;
		dialogOptions.height = height;
		dialogOptions.width = width;

		// MRAID ads close through their MRAID interface; other ads are dismissed directly.
		if (mAdMaterial.isMraid()) {
			dialogOptions.dismissRunnable = new MraidCloseRunnable(this);
		} else {
			dialogOptions.dismissRunnable = new DismissRunnable(this);
		}

		return dialogOptions;
	}

	/**
	 * The handler is created during construction, so it uses the constructing thread's looper.
	 * ItstSensorHandler dispatches code 0 to sensor loading and code 1 to SDK info.
	 */
	private Handler videoHandler = new ItstSensorHandler(this);
	
	/**
	 * 加载广告sdk的信息
	 */
	public void loadSdkInfo() {
		if (videoHandler != null) {
			videoHandler.sendEmptyMessage(1);
		}
	}

	/**
	 * 加载支持的传感器信息
	 * */
	public void loadSupportSensor() {
		if (videoHandler != null) {
			videoHandler.sendEmptyMessage(0);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Android requires window features to be requested before content is set, and
		// setContentView comes later in this method.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ColorDrawable colorDrawable = new ColorDrawable(Color.BLACK);
		getWindow().setBackgroundDrawable(colorDrawable);

		// Android 3.0 及以上开启硬件加速
		if (Integer.valueOf(Build.VERSION.SDK).intValue() >= 11) {
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
					WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		}

		/* 根据屏幕分辩率放大按钮 */
		int density;// 屏幕分辩率
		/* 开启屏幕旋转 */
		if ((mContext instanceof Activity)
				&& Utils.isUserAllowOrientation(mContext)) {
			// Mode 2 requests landscape and mode 1 requests portrait; other values leave the
			// orientation alone.
			if (mRequestOrientation == 2) {
				((Activity) mContext)
						.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			} else if (mRequestOrientation == 1) {
				((Activity) mContext)
						.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		}

		mDisplay = mContext.getResources().getDisplayMetrics();
		// 获取显示范围，排除系统状态栏高度
		Rect rect = new Rect();
		// rect.top is the height taken by the status bar, which is removed from the requested
		// height below.
		if (mContext instanceof Activity) {
			((Activity) mContext).getWindow().getDecorView()
					.getWindowVisibleDisplayFrame(rect);
		} else {
			getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		}
		// The density is truncated: 2.75 becomes 2, giving a 100-pixel minimum. A density below 1
		// truncates to 0.
		density = (int) mDisplay.density;
		mCloseButtonMinWidth *= density;
		mCloseButtonMinHeight *= density;

		// 设置广告界面大小
		mScreenWidth = mRequestScreenWidth;
		// Example: a requested size of 1080x1920 with rect.top 63 gives a 1080x1857 window.
		mScreenHeight = mRequestScreenHeight - rect.top;

		LogUtil.addLog("rect.top = " + rect.top + " mScreenWidth = "
				+ mScreenWidth + "mScreenHeight = " + mScreenHeight);
		// 创建布局
		mLayout = new RelativeLayout(mContext);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(mScreenWidth,
				mScreenHeight);
		mLayout.setLayoutParams(params);
		setContentView(mLayout);
		Window window;
		WindowManager.LayoutParams winLayoutParam;

		// 设置插播广告dialog的灰度值
		window = getWindow();
		winLayoutParam = window.getAttributes();
		// The copy is taken before dimAmount is changed, so dismiss can restore the original
		// attributes.
		oldWinLayoutParam = new WindowManager.LayoutParams();
		oldWinLayoutParam.copyFrom(window.getAttributes());
		winLayoutParam.dimAmount = 0;
		window.setAttributes(winLayoutParam);

		// 修正宽高
		getWindow().setLayout(mScreenWidth, mScreenHeight);

		// The web view is rebuilt when a previous dismiss destroyed it.
		if (mWebView == null)
			mWebView = new AdWebView(mContext);

		this.params = new RelativeLayout.LayoutParams(mScreenWidth, mScreenHeight);
		this.params.addRule(RelativeLayout.CENTER_IN_PARENT);
		mWebView.setLayoutParams(this.params);

		int scale = setParams();

		LogUtil.addLog("scale ==" + scale);
		try {
			// The computed scale is applied only below API 19.
			if (Integer.valueOf(Build.VERSION.SDK).intValue() < 19) {
				mWebView.setInitialScale(scale); // 防止webview 页面被放大或者缩小

			}

		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		mWebView.setLoaded(false); // 加载完毕标志
		mWebView.setLayoutParams(this.params);

		if (mAdMaterial != null) {

			if (mAdMaterial.isTrans()) {
				mWebView.setBackgroundColor(Color.TRANSPARENT);
			}

			// 配置AdWebView属性
			mWebView.setIssupportMraid(mAdMaterial.isMraid());
			mWebView.setIsTransparent(mAdMaterial.isTrans());
			mWebView.setPlacementType(PLACEMENT_TYPES.interstitial);
		}

		// The track listener is handed over here, so setAdTrackListener must come before the first
		// show to reach the web view.
		mWebView.setAdItstTrackListener(mTrackListener);
		mWebView.setAdWebLoadedListener(new ItstWebLoadedListener(this));
		mWebView.setOnTouchListener(new ItstTouchListener(this));
		mLayout.addView(mWebView);

		String mHtmlData = mAdMaterial.getcHtmlData();
		 
		if (mAdMaterial.isMraid()) {
			// MRAID messages get this dialog so that they can act on it.
			mWebView.getMessageHandler().setItstDialog(this);
		}

		// The button stays GONE until ItstWebLoadedListener shows it for ads without a custom
		// close.
		mCloseButton = new ImageView(mContext);
		createCloseLayoutParameters();

		mCloseButton.setMinimumHeight(mCloseButtonMinWidth);
		mCloseButton.setMinimumWidth(mCloseButtonMinHeight);
		mCloseButton.setBackgroundColor(Color.TRANSPARENT);
		mCloseButton.setOnClickListener(new ItstCloseClickListener(this));

		if (mCloseButton != null) {
			mCloseButton.setLayoutParams(closeLayoutParams);
			mCloseButton.setVisibility(View.GONE);
			mLayout.addView(mCloseButton);
		}
		// Loading comes last, after the listeners and the close button exist, so the load-finished
		// callback finds them in place.
		mWebView.loadDataWithBaseURL(null, mHtmlData, "text/html", "utf-8",
				null);

	}

	@Override
	public void onDetachedFromWindow() {
		if (mTrackListener != null) {
			// This is reported on every detach, whichever path closed the dialog.
			mTrackListener.onItstCustomClose();
		}
		super.onDetachedFromWindow();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Before the page loads, mOptions is null and no close action runs. The key still reaches
		// super in both cases.
		if (keyCode == KeyEvent.KEYCODE_BACK && mOptions != null
				&& mOptions.dismissRunnable != null) {
			mOptions.dismissRunnable.run();
		}

		return super.onKeyDown(keyCode, event);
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

	public void setAdDownloadTrack(String download) {
		// A null download value is ignored.
		if (mWebView != null && download != null) {
			mWebView.setmDownloadTrack(download);
		}
	}

	
	/**
	 * 设置展示事件监听器
	 * 
	 * @param listener
	 */
	public void setAdItstLaunchListener(AdItstLaunchListener listener) {
		mAdLaunchListener = listener;
	}

	/**
	 * 设置触摸事件监听器
	 * 
	 * @param listener
	 */
	public void setAdOnTouchListener(AdOnTouchListener listener) {
		mAdOnTouchListener = listener;
	}

	
	/**
	 * 设置点击事件监听器
	 * 
	 * @param listener
	 */
	public void setAdTrackListener(AdItstTrackListener listener) {
		mTrackListener = listener;
	}

	
	/**
	 * 配置监听器
	 * 
	 * @param listener
	 */
	public void setAdWebOldSdkListener(AdWebOldSdkListener listener) {
		if (mWebView != null) {
			mWebView.setAdWebOldSdkListener(listener);
		}

	}

	
	/**
	 * 设置加载事件监听器
	 * 
	 * @param listener
	 */
	public void setAdWebViewLoadedListener(AdWebViewLoadedListener listener) {
		mAdWebLoadedListener = listener;
	}

	
	/**
	 * 设置带第三方当第事件监听器
	 * 
	 * @param listener
	 */
	public void setOnActionListener(OnActionListener listener) {
		if (mWebView != null) {
			mWebView.setOnActionListener(listener);
		}
	}

	
	/**
	 * 设置请求属性
	 * 
	 * @param orientation
	 *            请求方向
	 * @param widthPixels
	 *            请求宽度
	 * @param heightPixels
	 *            请求高度
	 */
	public void setRequestOrientation(int orientation, int widthPixels,
			int heightPixels) {
		// onCreate reads these values, so they take effect only if set before the first show.
		// Orientation 1 means portrait and 2 means landscape.
		mRequestOrientation = orientation;
		mRequestScreenWidth = widthPixels;
		mRequestScreenHeight = heightPixels;
	}

	public void startblow() {
		// An existing thread is reused. Its messages reach ItstRecordHandler, which passes
		// msg.what to the web view.
		if (recordThread == null) {
			recordThread = new RecordThread(new ItstRecordHandler(this));
		}
		recordThread.startBlow();
	}

}
