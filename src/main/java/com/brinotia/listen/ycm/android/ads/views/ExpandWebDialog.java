/*
 * Shows an AdWebView in a full-screen black dialog with no title. onCreate works out the usable
 * screen size and adds a centred inner layout, sized from DialogOptions, inside a main layout. It
 * then adds the web view and a close image at the top right. Neither the close image nor the back
 * key dismisses the dialog. Each one runs the options' dismissRunnable, which does the closing. An
 * ExpandDialogOrientationListener on the web view resizes everything on rotation. dismiss restores
 * the saved window attributes, removes that listener and empties the inner layout.
 */
package com.brinotia.listen.ycm.android.ads.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brinotia.listen.util.ListenUtilTool;
import com.brinotia.listen.ycm.android.ads.conListener.AdBannerLaunchListener;
import com.brinotia.listen.ycm.android.ads.util.Utils;

import java.io.IOException;
import java.io.InputStream;

/**
 * 
 * 显示expand类型的广告, 只作为AdWebView实例的容器,不控制事件
 */
public class ExpandWebDialog extends Dialog {
	private RelativeLayout.LayoutParams webViewParams;
	private ImageView mCloseButton;
	AdWebView mWebView;
	Context mContext;
	RelativeLayout mainLayout;
	RelativeLayout mLayout;
	int mScreenWidth;
	int mScreenHeight;
	DisplayMetrics mDisplay;
	private WindowManager.LayoutParams oldWinLayoutParam;
	/**
	 * This base size is multiplied by the truncated display density in onCreate.
	 */
	private int mCloseButtonMinWidth = 50;
	private int mCloseButtonMinHeight = 50;
	private AdBannerLaunchListener mAdLaunchListener;
	/**
	 * Lock shared with ExpandDialogOrientationListener, which holds it while it resizes.
	 */
	Object oriObject = new Object();

	private int layoutWidth;
	private int layoutHeight;
	DialogOptions mOptions;

	public ExpandWebDialog(final Context context, final AdWebView webView,
			final DialogOptions options) {
		super(context);
		mContext = context;
		mWebView = webView;
		mOptions = options;
	}

	/**
	 * Puts the close button in the top-right corner of the inner layout.
	 */
	protected RelativeLayout.LayoutParams createCloseLayoutParameters() {
		RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		buttonParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		return buttonParams;
	}

	@Override
	public void dismiss() {

		// Restore the original window attributes

		if (oldWinLayoutParam != null)
			this.getWindow().setAttributes(oldWinLayoutParam);

		// Removing the listener stops resizes after closing. Emptying mLayout frees the web view
		// for another parent, since a view can have only one parent.
		mWebView.setAdOrientationChangeListener(null);
		mLayout.removeAllViews();
		super.dismiss();
	}

	/**
	 * 
	 * 设置关闭按钮
	 * 
	 * @param options
	 */
	public void expandDialogOptions(DialogOptions options) {
		// customClose false loads the default close image, from assets first and then from a
		// resource stream. customClose true clears the image. A null options object or a null
		// customClose leaves the button as it is.
		mOptions = options;
		if (mOptions != null && mOptions.customClose != null) {
			// 添加默认关闭按钮
			if (!mOptions.customClose) {
				Bitmap bmClose = Utils.loadAssetsBitmap(mContext,
						"ycm_mraid_close.png");
				if (bmClose == null) {
					InputStream pngInput = ListenUtilTool.openResourceStream(mContext,
							"ycm_mraid_close.png");
					try {
						bmClose = Utils.convertStreamToBitmap(pngInput);
					} catch (NullPointerException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} finally {
						Utils.closeStream(pngInput);
					}
				}

				mCloseButton.setImageBitmap(bmClose);
				mCloseButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
			} else {
				mCloseButton.setImageBitmap(null);
			}

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		ColorDrawable backgroundDrawable = new ColorDrawable(Color.BLACK);
		this.getWindow().setBackgroundDrawable(backgroundDrawable);
		// Build.VERSION.SDK is a string and is parsed here. Hardware acceleration is turned on for
		// API level 11 and above.
		if (Integer.valueOf(Build.VERSION.SDK) >= 11) {
			this.getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
					WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		}
		// The back key is handled in onKeyDown instead.
		this.setCancelable(false); // Pressing the back button will not close
									// this view

		mDisplay = mContext.getResources().getDisplayMetrics();
		Rect rectgle = new Rect();
		if (mContext instanceof Activity) {
			Window window = ((Activity) mContext).getWindow();

			window.getDecorView().getWindowVisibleDisplayFrame(rectgle);
		}

		mScreenWidth = mDisplay.widthPixels;
		// For a non-Activity context the rect stays empty, so the full display height is used.
		mScreenHeight = mDisplay.heightPixels - rectgle.top;

		// The density is cut to a whole number, so 2.75 becomes 2 and the minimum size becomes 100
		// px.
		int density = (int) mDisplay.density;
		mCloseButtonMinWidth = mCloseButtonMinWidth * density;
		mCloseButtonMinHeight = mCloseButtonMinHeight * density;

		// 优先以mDialogOptions中的值为准
		if (mOptions.width != null && mOptions.width > 0
				&& mOptions.width <= mScreenWidth) {
			layoutWidth = mOptions.width;

		} else {
			layoutWidth = mScreenWidth;
		}

		if (mOptions.height != null && mOptions.height > 0
				&& mOptions.height <= mScreenHeight) {
			layoutHeight = mOptions.height;
		} else {
			layoutHeight = mScreenHeight;
		}

		mainLayout = new RelativeLayout(mContext);
		mainLayout.setLayoutParams(new ViewGroup.LayoutParams(mScreenWidth,
				mScreenHeight));
		setContentView(mainLayout);
		// 得到对应窗口的属性
		Window mWindow = getWindow();
		WindowManager.LayoutParams lp = mWindow.getAttributes();

		// 用来分别存放
		oldWinLayoutParam = new WindowManager.LayoutParams();
		// Copied before dimAmount changes, so dismiss can put back the original attributes.
		oldWinLayoutParam.copyFrom(lp);
		lp.dimAmount = 0f;
		mWindow.setAttributes(lp);

		this.getWindow().setLayout(mScreenWidth, mScreenHeight);

		mLayout = new RelativeLayout(mContext);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				layoutWidth, layoutHeight);
		// Centred in the main layout; any space around it shows the black window background.
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		mLayout.setLayoutParams(layoutParams);
		mainLayout.addView(mLayout);

		mContext.getResources().getConfiguration();

		// With no web view passed in, an empty AdWebView is made.
		if (mWebView == null) {
			mWebView = new AdWebView(mContext);
		}

		// The web view's background becomes fully transparent only when the web view reports
		// isServerTransparent.
		if (mWebView.isServerTransparent())
			mWebView.setBackgroundColor(0x00000000);

		webViewParams = new RelativeLayout.LayoutParams(layoutWidth,
				layoutHeight);
		webViewParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

		mWebView.setLayoutParams(webViewParams);
		mLayout.addView(mWebView);

		mCloseButton = new ImageView(mContext);
		mCloseButton.setMinimumHeight(mCloseButtonMinWidth);
		mCloseButton.setMinimumWidth(mCloseButtonMinHeight);
		mCloseButton.setBackgroundColor(Color.TRANSPARENT);

		// Same close-image logic as expandDialogOptions; a null customClose gives a button with no
		// image.
		if (mOptions != null && mOptions.customClose != null)
			if (!mOptions.customClose) {
				Bitmap bmClose = Utils.loadAssetsBitmap(mContext,
						"ycm_mraid_close.png");
				if (bmClose == null) {
					InputStream pngInput = ListenUtilTool.openResourceStream(mContext,
							"ycm_mraid_close.png");
					try {
						bmClose = Utils.convertStreamToBitmap(pngInput);
					} catch (NullPointerException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} finally {
						Utils.closeStream(pngInput);
					}
				}
				mCloseButton.setImageBitmap(bmClose);

				mCloseButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
			}

		// The listener only runs dismissRunnable and leaves the dismissal to it.
		mCloseButton.setOnClickListener(new DismissClickListener(this));
		if (mCloseButton != null) {
			mCloseButton.setLayoutParams(createCloseLayoutParameters());
			mLayout.addView(mCloseButton);
		}
		// Registered last, once mainLayout and mLayout exist, because the listener returns early
		// while either is null.
		mWebView.setAdOrientationChangeListener(new ExpandDialogOrientationListener(
				this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// This is called back when the physical back button on the phone is
		// pressed
		if (keyCode == KeyEvent.KEYCODE_BACK) { // Custom Back button
												// implementation so we can
												// properly dismiss the ad
			if (mOptions != null && mOptions.dismissRunnable != null) {
				// Close this ad
				mOptions.dismissRunnable.run();
			}
		}
		// Since the dialog is not cancelable, the default handling does not close it, so closing
		// is left to dismissRunnable.
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Only stores the options: the close button is not updated, and sizes change only if this is
	 * called before onCreate.
	 */
	public void setDialogOptions(DialogOptions options) {
		this.mOptions = options;
	}

}
