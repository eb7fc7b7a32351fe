package com.brinotia.listen.ycm.android.ads.views;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.CalendarContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brinotia.listen.ycm.android.ads.conListener.AdBannerLaunchListener;
import com.brinotia.listen.ycm.android.ads.listener.JavascriptInterface;
import com.brinotia.listen.ycm.android.ads.listener.MraidInterface;
import com.brinotia.listen.ycm.android.ads.util.EnumUtil;
import com.brinotia.listen.ycm.android.ads.util.LogUtil;
import com.brinotia.listen.ycm.android.ads.util.Utils;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Native side of the rich-media commands of one AdWebView (messages of its JavascriptInterface):
 * close, expand, resize, open, playVideo, createCalendarEvent, orientation, storePicture results.
 * A banner's launch listener hears of expand, resize and video so that refresh pauses; the web
 * view's track listeners hear of expand, resize, video, calendar and stored pictures.
 */
public class AdMessageHandler extends Handler {

	MraidInterface mraidInterface;
	AdWebView expandedAdView;
	AdWebView mWebView;
	Context mContext;
	ExpandWebDialog exPandDialog;
	/** Handler of the web view this one was expanded from. */
	AdMessageHandler parent;
	AdBannerLaunchListener launchListener;
	private ItstDialog itstDialog;
	private boolean allowOrientationChange = true;
	private EnumUtil.FORCE_ORIENTATION_PROPERTIES forceOrientation = EnumUtil.FORCE_ORIENTATION_PROPERTIES.none;
	private ViewGroup.LayoutParams defaultParams;
	private ViewGroup expandParent;
	private ImageView resizeClose;
	private Integer hostOrientation;

	AdMessageHandler(AdWebView webView) {
		super(Looper.getMainLooper());
		this.mWebView = webView;
		this.mContext = webView.context;
		this.mraidInterface = webView.getMraidInterface();
	}

	public void setItstDialog(ItstDialog dialog) {
		itstDialog = dialog;
	}

	@Override
	public void handleMessage(Message msg) {
		Bundle data = msg.getData();
		try {
			switch (msg.what) {
			case JavascriptInterface.MSG_CLOSE:
				close();
				break;
			case JavascriptInterface.MSG_EXPAND:
				expand(data);
				break;
			case JavascriptInterface.MSG_RESIZE:
				resize(data);
				break;
			case JavascriptInterface.MSG_OPEN:
				if (mWebView.oldSdkListener != null) {
					mWebView.oldSdkListener.adClick(URLEncoder.encode(data.getString("url"), "utf-8"));
				}
				break;
			case JavascriptInterface.MSG_PLAY_VIDEO:
				playVideo(data.getString("url"));
				break;
			case JavascriptInterface.MSG_CREATE_EVENT:
				createEvent(data);
				break;
			case JavascriptInterface.MSG_ORIENTATION:
				allowOrientationChange = !"false".equalsIgnoreCase(data.getString(
						EnumUtil.ORIENTATION_PROPERTIES.allowOrientationChange.toString()));
				forceOrientation = MraidInterface.get_force_orientation_properties__by_name(data.getString(
						EnumUtil.ORIENTATION_PROPERTIES.forceOrientation.toString()));
				updateOrientation();
				break;
			case 1009:
				mraidInterface.firePictureAddedEvent(data.getBoolean("storePicture"));
				if (data.getBoolean("storePicture") && mWebView.bannerTrackListener != null) {
					mWebView.bannerTrackListener.onBannerStorePicture();
				}
				if (data.getBoolean("storePicture") && mWebView.itstTrackListener != null) {
					mWebView.itstTrackListener.onItstStorePicture();
				}
				break;
			case 1010:
				mraidInterface.fireErrorEvent(data.getString("error.Action"), data.getString("error.Message"));
				// a two-part expand whose page could not be fetched never opens: the banner goes on
				if (MraidInterface.MRAID_ERROR_ACTION_EXPAND.equals(data.getString("error.Action")) && launchListener != null) {
					launchListener.bannerExpandResume();
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
			LogUtil.addErrorLog("AdMessageHandler " + e);
			if (msg.what == JavascriptInterface.MSG_CREATE_EVENT) {
				mraidInterface.fireCalendarAddedEvent(false);
			} else if (msg.what == JavascriptInterface.MSG_RESIZE) {
				mraidInterface.fireErrorEvent(MraidInterface.MRAID_ERROR_ACTION_RESIZE, String.valueOf(e));
			} else if (msg.what == JavascriptInterface.MSG_EXPAND) {
				mraidInterface.fireErrorEvent(MraidInterface.MRAID_ERROR_ACTION_EXPAND, String.valueOf(e));
			}
		}
	}

	private void close() {
		if (parent != null && mraidInterface.getState() == EnumUtil.STATES.expanded) {
			restoreOrientation();
			parent.close();
			return;
		}
		if (itstDialog != null) {
			itstDialog.dismiss();
			itstDialog = null;
			return;
		}
		EnumUtil.STATES state = mraidInterface.getState();
		// A two-part expand leaves this view's state as it was; its dialog tells.
		if (state == EnumUtil.STATES.expanded || exPandDialog != null && exPandDialog.isShowing()) {
			if (exPandDialog != null && exPandDialog.isShowing()) {
				exPandDialog.dismiss();
			}
			if (expandParent != null) {
				// A one-part expand gives the web view back to its place.
				expandParent.addView(mWebView, defaultParams);
				expandParent = null;
			}
			expandedAdView = null;
			setState(EnumUtil.STATES.DEFAULT);
			restoreOrientation();
			if (launchListener != null) {
				launchListener.bannerExpandResume();
			}
		} else if (state == EnumUtil.STATES.resized) {
			((ViewGroup) mWebView.getParent()).removeView(resizeClose);
			mWebView.setLayoutParams(defaultParams);
			setState(EnumUtil.STATES.DEFAULT);
			if (launchListener != null) {
				launchListener.bannerResizeResume();
			}
		} else if (state == EnumUtil.STATES.DEFAULT) {
			mWebView.setVisibility(View.GONE);
			setState(EnumUtil.STATES.hidden);
		}
	}

	private void setState(EnumUtil.STATES state) {
		mraidInterface.setState(state);
		mraidInterface.fireStateChangeEvent(state);
	}

	private DialogOptions options(Bundle data) {
		DialogOptions options = new DialogOptions();
		String width = data.getString(EnumUtil.EXPAND_PROPERTIES.width.toString());
		String height = data.getString(EnumUtil.EXPAND_PROPERTIES.height.toString());
		float density = mWebView.metrics.density;
		options.width = width == null ? mWebView.metrics.widthPixels : (int) (Integer.parseInt(width) * density);
		options.height = height == null ? mWebView.metrics.heightPixels : (int) (Integer.parseInt(height) * density);
		options.customClose = "true".equalsIgnoreCase(data.getString(EnumUtil.EXPAND_PROPERTIES.useCustomClose.toString()));
		options.dismissRunnable = new Runnable() {
			@Override
			public void run() {
				sendEmptyMessage(JavascriptInterface.MSG_CLOSE);
			}
		};
		return options;
	}

	private void expand(Bundle data) {
		if (mraidInterface.getState() == EnumUtil.STATES.expanded
				|| mraidInterface.getPlacementType() == EnumUtil.PLACEMENT_TYPES.interstitial) {
			mraidInterface.fireErrorEvent(MraidInterface.MRAID_ERROR_ACTION_EXPAND, "not allowed in this state");
			return;
		}
		if (launchListener != null) {
			launchListener.bannerExpandParse();
		}
		if (mraidInterface.getState() == EnumUtil.STATES.resized) {
			// the expand starts from the default size, and the resize no longer holds the refresh
			close();
		}
		if (mWebView.bannerTrackListener != null) {
			mWebView.bannerTrackListener.onBannerExpand();
		}
		DialogOptions options = options(data);
		String url = data.getString("url");
		if (url != null && url.length() > 0) {
			new ExpandTwoPartTask(this, url, options).start();
			return;
		}
		expandParent = (ViewGroup) mWebView.getParent();
		defaultParams = mWebView.getLayoutParams();
		if (expandParent != null) {
			expandParent.removeView(mWebView);
		}
		expandedAdView = mWebView;
		exPandDialog = new ExpandWebDialog(mContext, mWebView, options);
		exPandDialog.show();
		exPandDialog.expandDialogOptions(options);
		setState(EnumUtil.STATES.expanded);
		updateOrientation();
	}

	private void resize(Bundle data) {
		float density = mWebView.metrics.density;
		int width = (int) (Integer.parseInt(data.getString(EnumUtil.RESIZE_PROPERTIES.width.toString())) * density);
		int height = (int) (Integer.parseInt(data.getString(EnumUtil.RESIZE_PROPERTIES.height.toString())) * density);
		if (!(mWebView.getParent() instanceof RelativeLayout)) {
			mraidInterface.fireErrorEvent(MraidInterface.MRAID_ERROR_ACTION_RESIZE, "no container");
			return;
		}
		if (mraidInterface.getState() != EnumUtil.STATES.resized) {
			defaultParams = mWebView.getLayoutParams();
			resizeClose = new ImageView(mContext);
			resizeClose.setImageBitmap(FsDialog.closeBitmap(mContext));
			resizeClose.setOnClickListener(new CloseClickListener(this));
			if (launchListener != null) {
				launchListener.bannerResizeParse();
			}
			if (mWebView.bannerTrackListener != null) {
				mWebView.bannerTrackListener.onBannerResize();
			}
		} else {
			((ViewGroup) mWebView.getParent()).removeView(resizeClose);
		}
		mWebView.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
		int size = (int) (50 * density);
		RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(size, size);
		EnumUtil.RESIZE_CUSTOM_CLOSE_POSITION position = MraidInterface.get_RESIZE_CUSTOM_CLOSE_POSITION_by_name(
				data.getString(EnumUtil.RESIZE_PROPERTIES.customClosePosition.toString()));
		switch (EnumSwitchMap.RESIZE_CUSTOM_CLOSE_POSITION[position.ordinal()]) {
		case 1:
			closeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			closeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			break;
		case 2:
			closeParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			closeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			break;
		case 3:
			closeParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			break;
		case 4:
			closeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			closeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			break;
		case 5:
			closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			closeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			break;
		case 6:
			closeParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			closeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			break;
		default:
			closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			closeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			break;
		}
		((ViewGroup) mWebView.getParent()).addView(resizeClose, closeParams);
		setState(EnumUtil.STATES.resized);
		mraidInterface.fireSizeChangeEvent(width, height);
	}

	private void playVideo(String url) {
		if (launchListener != null) {
			launchListener.bannerPlayVideoParse();
		}
		if (mWebView.bannerTrackListener != null) {
			mWebView.bannerTrackListener.onBannerOpenVideo();
		}
		if (mWebView.itstTrackListener != null) {
			mWebView.itstTrackListener.onItstOpenVideo();
		}
		AdVideoDialogPlayer player = new AdVideoDialogPlayer(mContext, url);
		player.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (launchListener != null) {
					launchListener.bannerPlayVideoResume();
				}
			}
		});
		player.show();
	}

	private void createEvent(Bundle data) throws Exception {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm", Locale.US);
		Intent intent = new Intent(Intent.ACTION_INSERT).setData(CalendarContract.Events.CONTENT_URI);
		intent.putExtra(CalendarContract.Events.TITLE, data.getString("summary"));
		intent.putExtra(CalendarContract.Events.DESCRIPTION, data.getString("description"));
		intent.putExtra(CalendarContract.Events.EVENT_LOCATION, data.getString("location"));
		intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, format.parse(data.getString("start")).getTime());
		if (data.getString("end") != null) {
			intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, format.parse(data.getString("end")).getTime());
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
		mraidInterface.fireCalendarAddedEvent(true);
		if (mWebView.bannerTrackListener != null) {
			mWebView.bannerTrackListener.onBannerCreateCalendar();
		}
		if (mWebView.itstTrackListener != null) {
			mWebView.itstTrackListener.onItstCreateCalendar();
		}
	}

	/**
	 * Applies the creative's orientation properties to the Activity, when the host lets the SDK turn
	 * its screen.
	 */
	void updateOrientation() {
		if (!Utils.isUserAllowOrientation(mContext)) {
			return;
		}
		Activity activity = (Activity) mContext;
		if (hostOrientation == null) {
			hostOrientation = activity.getRequestedOrientation();
		}
		switch (EnumSwitchMap.FORCE_ORIENTATION_PROPERTIES[forceOrientation.ordinal()]) {
		case 1:
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			break;
		case 2:
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			break;
		default:
			if (!allowOrientationChange) {
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
			} else {
				restoreOrientation();
			}
			break;
		}
	}

	private void restoreOrientation() {
		if (hostOrientation != null && mContext instanceof Activity) {
			((Activity) mContext).setRequestedOrientation(hostOrientation);
		}
		hostOrientation = null;
	}
}
