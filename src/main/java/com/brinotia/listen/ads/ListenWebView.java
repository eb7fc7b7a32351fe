/*
 * Hosts an ad's landing content in one of three modes picked from the launching Intent's extras: a
 * full-screen AdWebView with landing-page listeners, a landscape video player for an S2sAdEntity,
 * or a plain WebView above a five-button bottom toolbar. Static setters store listeners and an
 * AdEntity in class-wide fields before launch, and onCreate reads the extras, builds the layout
 * for the chosen mode and starts loading. Package-level static helpers take the activity as an
 * argument and flip its toolbar images, loading animation and playback flags. Page completion
 * reaches the adapter held in ClickRegistry once, through notifyPageComplete. closeAd and
 * onDestroy release web views, listener statics and registry entries, and onDownloadStart either
 * queues an APK with DownloadManager through reflection or hands the URL to another app.
 */
package com.brinotia.listen.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.webkit.DownloadListener;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brinotia.listen.adapter2.ListenAdapter;
import com.brinotia.listen.controller.AdClickRegistry;
import com.brinotia.listen.controller.ClickRegistry;
import com.brinotia.listen.encryption.MD5;
import com.brinotia.listen.itl.AdapterRegistry;
import com.brinotia.listen.model.obj.S2sAdEntity;
import com.brinotia.listen.splash.ListenSplash;
import com.brinotia.listen.util.L;
import com.brinotia.listen.util.ListenScreenCalc;
import com.brinotia.listen.util.ListenUtilTool;
import com.brinotia.listen.ycm.android.ads.base.AdEntity;
import com.brinotia.listen.ycm.android.ads.base.RecordThread;
import com.brinotia.listen.ycm.android.ads.conListener.AdBannerLaunchListener;
import com.brinotia.listen.ycm.android.ads.conListener.AdFsLaunchListener;
import com.brinotia.listen.ycm.android.ads.conListener.AdVideoLaunchListener;
import com.brinotia.listen.ycm.android.ads.controller.AdBaseController;
import com.brinotia.listen.ycm.android.ads.listener.OnLandingPageListener;
import com.brinotia.listen.ycm.android.ads.util.EncryptUtil;
import com.brinotia.listen.ycm.android.ads.util.LogUtil;
import com.brinotia.listen.ycm.android.ads.util.Utils;
import com.brinotia.listen.ycm.android.ads.views.AdWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ListenWebView extends Activity implements DownloadListener {

	/**
	 * The download, redirect, image and package fields are filled from the "durl", "rurl", "iurl"
	 * and "pkg" extras in setupWebView, and only when the page is not a splash page.
	 */
	String downloadUrl;
	String redirectUrl;
	String imageUrl;
	String packageName;
	String pageTitle;
	/**
	 * Read from the "promptInstall" extra in setupWebView and left at 0 when the extra is absent.
	 */
	int promptInstall = 0;
	/**
	 * Key into both AdClickRegistry and ClickRegistry; when empty, no adapter is looked up, no
	 * refresh timer is scheduled and no completion is reported.
	 */
	private String singletonKey;
	String linkUrl;
	/**
	 * Stopped and cleared in closeAd; the null check there covers the case where nothing assigned
	 * it.
	 */
	RecordThread recordThread;

	// SharePopup Class
	SharePopup loadingDialog;

	/**
	 * The ad containers are created once in setupAdWebView and stay null in the video and plain
	 * modes.
	 */
	private RelativeLayout adContainer;
	private FrameLayout webContainer;
	private FrameLayout webFrame;
	FrameLayout customViewContainer;
	View customView;
	/**
	 * Handed over together with customView; closeAd calls onCustomViewHidden on it when it hides a
	 * custom view.
	 */
	WebChromeClient.CustomViewCallback customViewCallback;
	AdWebView adWebView;
	/**
	 * Key of this video ad in AdapterRegistry; the video mode finishes at once if it is empty, and
	 * onDestroy removes the entry.
	 */
	String interstitialSendCount;
	/**
	 * Created only in the full-screen mode, just before setupAdWebView runs.
	 */
	Handler uiHandler;
	private FrameLayout rootLayout;
	/**
	 * Static, so the value outlives the instance; when true this activity is published as
	 * AdBaseController.browserView, and closeAd clears that reference.
	 */
	private static boolean openInBrowser = false;
	private String downloadTrack; // 下载APK时加密写入文件的跟踪信息
	/**
	 * Adapter taken from AdClickRegistry in setupWebView; onDestroy tells it the browser closed
	 * and then drops it.
	 */
	ListenAdapter adapter;
	/**
	 * These three listeners are static and belong to the class, so they must be set before the
	 * activity starts to receive the parse callback in onCreate; closeAd fires their resume
	 * callbacks and then sets all three to null.
	 */
	private static AdBannerLaunchListener bannerLandingListener;
	private static AdFsLaunchListener fullscreenLandingListener;
	private static AdVideoLaunchListener videoLandingListener;
	
	/**
	 * Static listener stored for the whole class; nothing in this class calls it.
	 */
	static OnLandingPageListener landingPageListener;

	public static void setLandingPageListener(OnLandingPageListener listener) {
		landingPageListener = listener;
	}

	/**
	 * Static ad data that outlives a single instance; closeAd resets it to null in the full-screen
	 * mode.
	 */
	static AdEntity adEntity;
	
	/**
	 * A null argument is ignored, so this setter cannot clear the field; only closeAd does.
	 */
	public static void setAdEntity(AdEntity aAdEntity){
		if (aAdEntity !=null){
			adEntity=aAdEntity;
		}
	}

	/**
	 * Stores into a static field, which replaces any listener set for an earlier landing page.
	 */
	public static final void setBannerLandingListener(
			AdBannerLaunchListener adLaunchListener) {
		bannerLandingListener = adLaunchListener;
	}
	
	
	public static final void setFullscreenLandingListener(
			AdFsLaunchListener adLaunchListener) {
		fullscreenLandingListener = adLaunchListener;
	}

	public static final void setVideoLandingListener(
			AdVideoLaunchListener adLaunchListener) {
		videoLandingListener = adLaunchListener;
	}

	/**
	 * Tries the classpath resource under the package's assets folder first and falls back to
	 * ListenUtilTool.openAssetStream; an IOException is printed and null is returned in place of a
	 * drawable.
	 */
	private BitmapDrawable loadAssetDrawable(String assetName) {
		BitmapDrawable drawable = null;
		try {
			InputStream is = getClass().getResourceAsStream("/com/brinotia/listen/assets/" + assetName);
			if (is == null) {
				is = ListenUtilTool.openAssetStream(this, assetName);
			}
			drawable = new BitmapDrawable(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return drawable;
	}

	/**
	 * Loaded at the start of buildToolbar and buildBottomBar; wrapWithIcon reads the pressed
	 * image, so it has to be loaded before any button is wrapped, which both builders do.
	 */
	private BitmapDrawable barBackground;
	private BitmapDrawable barBackgroundPressed;

	/**
	 * In the full-screen mode setupAdWebView runs again, but its null checks keep the existing
	 * container and web view, so a rotation does not reload the page; in the other modes only the
	 * share popup is closed.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (isFullscreenAd)
			setupAdWebView();
		else if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * Handler bound to the thread that creates the activity, which is the main thread for an
	 * Activity.
	 */
	Handler mainHandler = new Handler();
	/**
	 * isInterstitial selects the video mode and isFullscreenAd the AdWebView mode; when both are
	 * false the plain WebView mode runs. transparentBackground is overwritten from the
	 * "istransparent" extra.
	 */
	private boolean isInterstitial = false,
			isFullscreenAd = false,
			transparentBackground = true;

	/**
	 * Values in dp, turned into pixels in onCreate for the full-screen mode.
	 */
	private int iconWidth = 48, iconHeight = 48;

	/**
	 * Chooses the mode from the extras; the title-bar feature is requested before any content view
	 * is set, because requestWindowFeature must precede setContentView.
	 */
	@Override
	@SuppressWarnings("deprecation")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent itt = getIntent();
		this.loadingDialog = new SharePopup(this);
		// This boolean extra alone selects the full-screen AdWebView mode, and it takes priority
		// over the "isItl" video flag.
		isFullscreenAd = itt.getBooleanExtra("isaXdXcXhXiXnXa", false);
		L.e("AdsMOGO SDK", "adsmogowebview isaXdXcXhXiXnXa: " + isFullscreenAd);
		if (isFullscreenAd) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			float density = metrics.density;

			// Scales the dp sizes by the screen density; at density 1.5, 48 becomes (int) 72.0 =
			// 72 pixels.
			iconWidth = (int) (iconWidth * density);
			iconHeight = (int) (iconHeight * density);

			LogUtil.addLog("ListenWebView onCreate");
			String aLinkUrl = "";
			Bundle bundle = getIntent().getExtras();
			// Without extras, linkUrl stays "" and the browser flag, transparency and tracking
			// values keep their defaults.
			if (bundle != null) {
				openInBrowser=bundle.getBoolean("isopenweb");
				transparentBackground = bundle
						.getBoolean("istransparent");
				aLinkUrl=bundle.getString("browserurl");
				downloadTrack = bundle.getString("downloadtrack");
				if (openInBrowser){
					AdBaseController.browserView=this;
				}
			}
			linkUrl=aLinkUrl;
            
			// Each registered listener is told a landing page is about to be parsed; closeAd later
			// sends the matching resume call.
			if (bannerLandingListener!=null){
				bannerLandingListener.bannerLandingPageParse();
			}
			if(fullscreenLandingListener!=null){
				fullscreenLandingListener.fsLandingPageParse();
			}
			if(videoLandingListener!=null){
				videoLandingListener.videoLandingPageParse();
			}
			// rootLayout is the parent that setupAdWebView and buildBottomBar add to, so it must
			// exist before either runs.
			if (rootLayout == null) {
				rootLayout = new FrameLayout(this);
				rootLayout.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.FILL_PARENT));
			}
			// setupAdWebView has to run before loadUrl, because it is the call that creates
			// adWebView.
			uiHandler = new WebViewHandler(this);
			new SendMessageThread(this).start();
			setupAdWebView();
			adWebView.loadUrl(linkUrl);
			LogUtil.addLog(linkUrl);	
		} else {
			isInterstitial = itt.getBooleanExtra("isItl", false);

			// The video mode runs full screen and in landscape, with no title bar.
			if (isInterstitial) {
				L.d("AdsMOGO SDK", "adsmogowebview :\u3000s2s video ");
				requestWindowFeature(Window.FEATURE_NO_TITLE);
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				// A failed cast of the "s2s" extra finishes the activity before any view is built.
				try {
					videoAd = (S2sAdEntity) itt.getSerializableExtra("s2s");
				} catch (Exception e) {
					L.e("AdsMOGO SDK", "ListenInterstitialActivity getS2s err:"
							+ e);
					finish();
					return;
				}

				interstitialSendCount = getIntent().getStringExtra(
						"adsMogoInterstitialSendCount");

				// Both the video entity and the AdapterRegistry key are required; without them the
				// activity finishes without showing anything.
				if (videoAd == null
						|| TextUtils.isEmpty(interstitialSendCount)) {
					finish();
					L.e("AdsMOGO SDK", "ListenInterstitialActivity s2s:"
							+ videoAd
							+ " and adsMogoInterstitialSendCount:"
							+ interstitialSendCount);

					return;
				}

				playVideoAd();

			} else {
				// The plain mode converts a 43 dp toolbar height through ListenScreenCalc; at
				// density 1.5, 43 gives 64.5, cast to 64 pixels.
				double density = ListenScreenCalc
						.getDensity(ListenWebView.this);
				double webviewHeight = ListenScreenCalc
						.convertToScreenPixels(43, density);
				double webviewGap = ListenScreenCalc.convertToScreenPixels(10,
						density);
				FrameLayout localFrameLayout = new FrameLayout(this);
				FrameLayout.LayoutParams paramFrameLayout = new FrameLayout.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
				FrameLayout.LayoutParams paramLinearLayout = new FrameLayout.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT, (int) webviewGap);
				RelativeLayout relativeLayout = new RelativeLayout(
						ListenWebView.this);
				RelativeLayout.LayoutParams paramAdslayout = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
				// Keeps the web view above the view whose id is 51, so the toolbar built below
				// must keep id 51 or the web view would overlap it.
				paramAdslayout.addRule(RelativeLayout.ABOVE, 51);
				RelativeLayout.LayoutParams paramSmslayout = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT, (int) webviewHeight);
				paramSmslayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				webView = new WebView(ListenWebView.this);
				webView.setVerticalScrollBarEnabled(false);
				LinearLayout toolbarLayout = new LinearLayout(this);
				toolbarLayout.setId(51);
				toolbarLayout.setOrientation(LinearLayout.HORIZONTAL);
				LinearLayout.LayoutParams paramsmslinearLayout = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, (int) webviewHeight, 1);
				paramsmslinearLayout.gravity = Gravity.CENTER_VERTICAL;
				// Fills the toolbar and sets the toolbar, button and refresh fields before the
				// layout is added.
				buildToolbar(toolbarLayout, paramsmslinearLayout);
				relativeLayout.addView(toolbarLayout, paramSmslayout);
				relativeLayout.addView(webView, paramAdslayout);
				localFrameLayout.addView(relativeLayout, paramFrameLayout);
				ViewGroup.LayoutParams vvlp = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
				addContentView(localFrameLayout, vvlp);
				// Runs after webView exists and is attached, since it sets clients on it and loads
				// the link.
				setupWebView();
			}
		}
	}

	/**
	 * Stacks a hidden ImageView holding the pressed background under the given button, both
	 * centred and filling a RelativeLayout. Callers pass iconId as the button's id plus 7 (back
	 * 1→8, forward 2→9, refresh container 6→13, share 4→11, close 5→12), which is how
	 * showPressedBackground and hidePressedBackground find the overlay.
	 */
	private RelativeLayout wrapWithIcon(View inView, int iconId) {
		RelativeLayout relativeLayout = new RelativeLayout(this);
		RelativeLayout.LayoutParams lph = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		lph.addRule(RelativeLayout.CENTER_IN_PARENT);
		ImageView imgView = new ImageView(this);
		imgView.setId(iconId);
		imgView.setVisibility(View.GONE);
		imgView.setBackgroundDrawable(barBackgroundPressed);
		relativeLayout.addView(imgView, lph);
		relativeLayout.addView(inView, lph);
		return relativeLayout;
	}

	LinearLayout toolbar;
	ImageView backButton, forwardButton, refreshButton, loadingAnimationView;
	RelativeLayout refreshContainer;
	/**
	 * Set to true by showLoadingState and to false by the two toolbar update helpers.
	 */
	boolean isLoading = false;

	/**
	 * Loads the bar background, pressed background and the button images, builds the back,
	 * forward, refresh, share and close buttons and adds them wrapped, each with weight 1 from
	 * params. Any exception is printed and stops the build, so a missing image leaves the toolbar
	 * only partly filled and the toolbar field still null, because it is set last.
	 */
	private void buildToolbar(LinearLayout toolbar,
			LinearLayout.LayoutParams params) {
		double density = ListenScreenCalc.getDensity(this);
		double iconMargin = ListenScreenCalc.convertToScreenPixels(8, density);
		try {
			InputStream toolbg = getClass()
					.getResourceAsStream("/com/brinotia/listen/assets/webview_bar_bgimg.png");
			if (toolbg == null)
				toolbg = ListenUtilTool.openAssetStream(this, "webview_bar_bgimg.png");
			barBackground = new BitmapDrawable(toolbg);
			toolbg.close();
			toolbg = getClass()
					.getResourceAsStream("/com/brinotia/listen/assets/webview_bar_bgimg_prs.png");
			if (toolbg == null)
				toolbg = ListenUtilTool.openAssetStream(this, "webview_bar_bgimg_prs.png");
			barBackgroundPressed = new BitmapDrawable(toolbg);
			toolbg.close();
			toolbg = getClass()
					.getResourceAsStream("/com/brinotia/listen/assets/webview_bar_back_grey.png");
			if (toolbg == null)
				toolbg = ListenUtilTool.openAssetStream(this, "webview_bar_back_grey.png");
			BitmapDrawable backButtonImg = new BitmapDrawable(toolbg);
			toolbg.close();
			toolbg = getClass()
					.getResourceAsStream("/com/brinotia/listen/assets/webview_bar_next_grey.png");
			if (toolbg == null)
				toolbg = ListenUtilTool.openAssetStream(this, "webview_bar_next_grey.png");
			BitmapDrawable forwardButtonImg = new BitmapDrawable(toolbg);
			toolbg.close();
			toolbg = getClass()
					.getResourceAsStream("/com/brinotia/listen/assets/webview_bar_pause.png");
			if (toolbg == null)
				toolbg = ListenUtilTool.openAssetStream(this, "webview_bar_pause.png");
			BitmapDrawable refreshButtonImg = new BitmapDrawable(toolbg);
			toolbg.close();

			// Twelve frames for the loading spinner, loaded through loadAssetDrawable, which
			// returns null in place of an image that fails to load.
			BitmapDrawable refreshLoadingImg1 = loadAssetDrawable("button_refresh_1.png");
			BitmapDrawable refreshLoadingImg2 = loadAssetDrawable("button_refresh_2.png");
			BitmapDrawable refreshLoadingImg3 = loadAssetDrawable("button_refresh_3.png");
			BitmapDrawable refreshLoadingImg4 = loadAssetDrawable("button_refresh_4.png");
			BitmapDrawable refreshLoadingImg5 = loadAssetDrawable("button_refresh_5.png");
			BitmapDrawable refreshLoadingImg6 = loadAssetDrawable("button_refresh_6.png");
			BitmapDrawable refreshLoadingImg7 = loadAssetDrawable("button_refresh_7.png");
			BitmapDrawable refreshLoadingImg8 = loadAssetDrawable("button_refresh_8.png");
			BitmapDrawable refreshLoadingImg9 = loadAssetDrawable("button_refresh_9.png");
			BitmapDrawable refreshLoadingImg10 = loadAssetDrawable("button_refresh_10.png");
			BitmapDrawable refreshLoadingImg11 = loadAssetDrawable("button_refresh_11.png");
			BitmapDrawable refreshLoadingImg12 = loadAssetDrawable("button_refresh_12.png");

			toolbg = getClass()
					.getResourceAsStream("/com/brinotia/listen/assets/webview_bar_share.png");
			if (toolbg == null)
				toolbg = ListenUtilTool.openAssetStream(this, "webview_bar_share.png");
			BitmapDrawable shareButtonImg = new BitmapDrawable(toolbg);
			toolbg.close();
			toolbg = getClass()
					.getResourceAsStream("/com/brinotia/listen/assets/webview_bar_close.png");
			if (toolbg == null)
				toolbg = ListenUtilTool.openAssetStream(this, "webview_bar_close.png");
			BitmapDrawable closeButtonImg = new BitmapDrawable(toolbg);
			toolbg.close();
			// Back and forward start with grey images and no touch listener; updateToolbarState or
			// updateAdToolbarState enables them once a page has loaded.
			this.backButton = new ImageView(this);
			this.backButton.setId(1);
			this.backButton.setImageDrawable(backButtonImg);
			this.backButton.setPadding(0, (int) iconMargin, 0, (int) iconMargin);

			this.forwardButton = new ImageView(this);
			this.forwardButton.setId(2);
			this.forwardButton.setImageDrawable(forwardButtonImg);
			this.forwardButton.setPadding(0, (int) iconMargin, 0,
					(int) iconMargin);

			this.refreshButton = new ImageView(this);
			this.refreshButton.setImageDrawable(refreshButtonImg);
			// The refresh image starts hidden, so the spinner shows first while the initial page
			// loads.
			this.refreshButton.setVisibility(View.GONE);

			this.refreshContainer = new RelativeLayout(this);
			this.refreshContainer.setId(6);
			// Tag 6 marks the loading state and updateToolbarState changes it to 3; the
			// container's touch listener can tell the two states apart by this tag.
			this.refreshContainer.setTag(6);

			this.loadingAnimationView = new ImageView(this);
			AnimationDrawable loadingAnim = new AnimationDrawable();
			// Twelve frames at 120 ms each make one turn of the spinner last 1440 ms.
			loadingAnim.addFrame(refreshLoadingImg1, 120);
			loadingAnim.addFrame(refreshLoadingImg2, 120);
			loadingAnim.addFrame(refreshLoadingImg3, 120);
			loadingAnim.addFrame(refreshLoadingImg4, 120);
			loadingAnim.addFrame(refreshLoadingImg5, 120);
			loadingAnim.addFrame(refreshLoadingImg6, 120);
			loadingAnim.addFrame(refreshLoadingImg7, 120);
			loadingAnim.addFrame(refreshLoadingImg8, 120);
			loadingAnim.addFrame(refreshLoadingImg9, 120);
			loadingAnim.addFrame(refreshLoadingImg10, 120);
			loadingAnim.addFrame(refreshLoadingImg11, 120);
			loadingAnim.addFrame(refreshLoadingImg12, 120);
			// Not one-shot, so the spinner repeats until its view is hidden.
			loadingAnim.setOneShot(false);
			this.loadingAnimationView.setImageDrawable(loadingAnim);

			RelativeLayout.LayoutParams refreshButtonLayoutParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
			refreshButtonLayoutParams.setMargins(0, (int) iconMargin, 0,
					(int) iconMargin);

			this.refreshContainer.addView(loadingAnimationView,
					refreshButtonLayoutParams);
			this.refreshContainer.addView(refreshButton,
					refreshButtonLayoutParams);
			// The touch listener is on the container, not on the refresh image, so it receives
			// touches in both the loading and the refresh state.
			this.refreshContainer
					.setOnTouchListener(new ToolbarTouchListener(this));

			ImageView shareButton = new ImageView(this);
			shareButton.setId(4);
			shareButton.setImageDrawable(shareButtonImg);
			shareButton
					.setOnTouchListener(new ToolbarTouchListener(ListenWebView.this));
			shareButton.setPadding(0, (int) iconMargin, 0, (int) iconMargin);
			
			ImageView closeButton = new ImageView(this);
			closeButton.setId(5);
			closeButton.setImageDrawable(closeButtonImg);
			closeButton
					.setOnTouchListener(new ToolbarTouchListener(ListenWebView.this));
			closeButton.setPadding(0, (int) iconMargin, 0, (int) iconMargin);

			toolbar.setBackgroundDrawable(barBackground);

			toolbar.addView(wrapWithIcon(backButton, 8), params);
			toolbar.addView(wrapWithIcon(forwardButton, 9), params);
			toolbar.addView(wrapWithIcon(refreshContainer, 13), params);
			toolbar.addView(wrapWithIcon(shareButton, 11), params);
			toolbar.addView(wrapWithIcon(closeButton, 12), params);
			// Set only after every button was added, so a failed build leaves this field null and
			// the pressed-background helpers do nothing.
			this.toolbar = toolbar;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Both arguments other than the activity are ignored: the activity's videoView is set to null
	 * and null is returned.
	 */
	static FitVideoView clearVideoView(ListenWebView activity, FitVideoView videoView) {
		activity.videoView = null;
		return null;
	}

	// The pressed background of a toolbar button has the button's id + 7
	static void showPressedBackground(ListenWebView activity, int buttonId) {
		// The toolbar is null in the video and full-screen modes and after a failed build, in
		// which case nothing is shown.
		if (activity.toolbar != null) {
			View pressedView = activity.toolbar.findViewById(buttonId + 7);
			if (pressedView != null) {
				pressedView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Ignores the boolean argument; videoStarted becomes false, which lets startVideoPlayback run
	 * again.
	 */
	static boolean resetVideoStarted(ListenWebView activity, boolean started) {
		activity.videoStarted = false;
		return false;
	}

	/**
	 * Anchors the popup on the toolbar and hands it the current link.
	 */
	static void showSharePopup(ListenWebView activity) {
		if (activity.loadingDialog != null) {
			activity.loadingDialog.show(activity.toolbar, activity.linkUrl);
		}
	}

	/**
	 * Plays a 300 ms set on the overlay: a horizontal shrink from 1.0 to 0.8 about the view's
	 * centre (pivot type 1 with 0.5) and a fade from opaque to clear. HideViewAnimationListener
	 * receives the overlay and listens to the scale part.
	 */
	static void hidePressedBackground(ListenWebView activity, int buttonId) {
		if (activity.toolbar != null) {
			View pressedView = activity.toolbar.findViewById(buttonId + 7);
			if (pressedView != null) {
				HideViewAnimationListener fadeListener = new HideViewAnimationListener(activity, pressedView);
				ScaleAnimation scaleAnimation = new ScaleAnimation(1.0F, 0.8F, 1.0F, 1.0F, 1, 0.5F, 1, 0.5F);
				scaleAnimation.setInterpolator(new AccelerateInterpolator());
				scaleAnimation.setAnimationListener(fadeListener);
				AlphaAnimation alphaAnimation = new AlphaAnimation(1.0F, 0.0F);
				AnimationSet animationSet = new AnimationSet(true);
				animationSet.addAnimation(scaleAnimation);
				animationSet.addAnimation(alphaAnimation);
				animationSet.setDuration(300L);
				pressedView.startAnimation(animationSet);
			}
		}
	}

	/**
	 * Ignores the boolean argument, sets adVisible to false and returns false.
	 */
	static boolean clearAdVisible(ListenWebView activity, boolean visible) {
		activity.adVisible = false;
		return false;
	}

	// Refreshes the toolbar after the page in webView finished loading
	static void updateToolbarState(ListenWebView activity) {
		// Called when a page in webView has finished. Back and forward show their enabled images
		// and get a touch listener only when the web view can move that way, so grey buttons
		// ignore touches. The spinner is swapped for the refresh image and the container's tag
		// becomes 3; any failure is printed and leaves the toolbar as it was at that point.
		try {
			activity.isLoading = false;
			if (activity.webView.canGoBack()) {
				InputStream is = activity.getClass()
						.getResourceAsStream("/com/brinotia/listen/assets/webview_bar_back.png");
				if (is == null) {
					is = ListenUtilTool.openAssetStream(activity, "webview_bar_back.png");
				}
				activity.backButton.setImageDrawable(new BitmapDrawable(is));
				is.close();
				activity.backButton.setOnTouchListener(new ToolbarTouchListener(activity));
			} else {
				InputStream is = activity.getClass()
						.getResourceAsStream("/com/brinotia/listen/assets/webview_bar_back_grey.png");
				if (is == null) {
					is = ListenUtilTool.openAssetStream(activity, "webview_bar_back_grey.png");
				}
				activity.backButton.setImageDrawable(new BitmapDrawable(is));
				is.close();
				activity.backButton.setOnTouchListener(null);
			}
			if (activity.webView.canGoForward()) {
				InputStream is = activity.getClass()
						.getResourceAsStream("/com/brinotia/listen/assets/webview_bar_next.png");
				if (is == null) {
					is = ListenUtilTool.openAssetStream(activity, "webview_bar_next.png");
				}
				activity.forwardButton.setImageDrawable(new BitmapDrawable(is));
				is.close();
				activity.forwardButton.setOnTouchListener(new ToolbarTouchListener(activity));
			} else {
				InputStream is = activity.getClass()
						.getResourceAsStream("/com/brinotia/listen/assets/webview_bar_next_grey.png");
				if (is == null) {
					is = ListenUtilTool.openAssetStream(activity, "webview_bar_next_grey.png");
				}
				activity.forwardButton.setImageDrawable(new BitmapDrawable(is));
				is.close();
				activity.forwardButton.setOnTouchListener(null);
			}
			InputStream is = activity.getClass()
					.getResourceAsStream("/com/brinotia/listen/assets/webview_bar_refresh.png");
			if (is == null) {
				is = ListenUtilTool.openAssetStream(activity, "webview_bar_refresh.png");
			}
			activity.refreshButton.setImageDrawable(new BitmapDrawable(is));
			is.close();
			activity.refreshButton.setVisibility(View.VISIBLE);
			activity.loadingAnimationView.setVisibility(View.GONE);
			// Tag 3 marks the refresh state, in contrast to tag 6 set while loading.
			activity.refreshContainer.setTag(Integer.valueOf(3));
			activity.refreshContainer.setOnTouchListener(new ToolbarTouchListener(activity));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Ignores the boolean argument; videoPaused becomes true and true is returned. setVideoPaused
	 * below stores the argument instead.
	 */
	static boolean markVideoPaused(ListenWebView activity, boolean paused) {
		activity.videoPaused = true;
		return true;
	}

	static void setVideoPaused(ListenWebView activity, boolean paused) {
		activity.videoPaused = paused;
	}

	// Refreshes the toolbar after the page in adWebView finished loading
	static void updateAdToolbarState(ListenWebView activity) {
		// Same steps as updateToolbarState, but the back and forward checks ask adWebView, for
		// pages shown in the full-screen mode.
		try {
			activity.isLoading = false;
			if (activity.adWebView.canGoBack()) {
				InputStream is = activity.getClass()
						.getResourceAsStream("/com/brinotia/listen/assets/webview_bar_back.png");
				if (is == null) {
					is = ListenUtilTool.openAssetStream(activity, "webview_bar_back.png");
				}
				activity.backButton.setImageDrawable(new BitmapDrawable(is));
				is.close();
				activity.backButton.setOnTouchListener(new ToolbarTouchListener(activity));
			} else {
				InputStream is = activity.getClass()
						.getResourceAsStream("/com/brinotia/listen/assets/webview_bar_back_grey.png");
				if (is == null) {
					is = ListenUtilTool.openAssetStream(activity, "webview_bar_back_grey.png");
				}
				activity.backButton.setImageDrawable(new BitmapDrawable(is));
				is.close();
				activity.backButton.setOnTouchListener(null);
			}
			if (activity.adWebView.canGoForward()) {
				InputStream is = activity.getClass()
						.getResourceAsStream("/com/brinotia/listen/assets/webview_bar_next.png");
				if (is == null) {
					is = ListenUtilTool.openAssetStream(activity, "webview_bar_next.png");
				}
				activity.forwardButton.setImageDrawable(new BitmapDrawable(is));
				is.close();
				activity.forwardButton.setOnTouchListener(new ToolbarTouchListener(activity));
			} else {
				InputStream is = activity.getClass()
						.getResourceAsStream("/com/brinotia/listen/assets/webview_bar_next_grey.png");
				if (is == null) {
					is = ListenUtilTool.openAssetStream(activity, "webview_bar_next_grey.png");
				}
				activity.forwardButton.setImageDrawable(new BitmapDrawable(is));
				is.close();
				activity.forwardButton.setOnTouchListener(null);
			}
			InputStream is = activity.getClass()
					.getResourceAsStream("/com/brinotia/listen/assets/webview_bar_refresh.png");
			if (is == null) {
				is = ListenUtilTool.openAssetStream(activity, "webview_bar_refresh.png");
			}
			activity.refreshButton.setImageDrawable(new BitmapDrawable(is));
			is.close();
			activity.refreshButton.setVisibility(View.VISIBLE);
			activity.loadingAnimationView.setVisibility(View.GONE);
			activity.refreshContainer.setTag(Integer.valueOf(3));
			activity.refreshContainer.setOnTouchListener(new ToolbarTouchListener(activity));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Shows the loading animation in place of the refresh button
	static void showLoadingState(ListenWebView activity) {
		// Hides the refresh image, shows the spinner and starts it, then sets the tag back to 6.
		// The cast assumes the drawable is the AnimationDrawable that the toolbar builders
		// install.
		try {
			activity.isLoading = true;
			activity.refreshButton.setVisibility(View.GONE);
			activity.loadingAnimationView.setVisibility(View.VISIBLE);
			if (activity.loadingAnimationView.getDrawable() != null) {
				((AnimationDrawable) activity.loadingAnimationView.getDrawable()).start();
			}
			activity.refreshContainer.setTag(Integer.valueOf(6));
			activity.refreshContainer.setOnTouchListener(new ToolbarTouchListener(activity));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Copies the response body to localFilePath in 1 KB chunks, with 30-second connect and read
	 * timeouts. It returns true only when the whole stream was written; an IOException is printed
	 * and gives false, leaving any partly written file on disk. The inner finally closes the file
	 * before the outer one closes the network stream.
	 */
	public static boolean downloadFile(String fileUrl, String localFilePath) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(fileUrl)
					.openConnection();
			conn.setConnectTimeout(30 * 1000); // 单位：毫秒
			conn.setReadTimeout(30 * 1000); // 单位：毫秒
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			try {
				FileOutputStream fos = new FileOutputStream(localFilePath);
				try {
					byte[] buffer = new byte[1024];
					int read = 0;
					while ((read = is.read(buffer)) > 0) {
						fos.write(buffer, 0, read);
					}
				} finally {
					fos.close();
				}
			} finally {
				is.close();
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	final int handleUrlScheme(String url) {
		if (url.startsWith("tel:")) {
			try {
				Intent callIntent = new Intent("android.intent.action.DIAL", Uri.parse(url));
				startActivity(callIntent);
				finish();
			} catch (Exception e) {
				L.w("AdsMOGO SDK", "open tel err:" + e);
			}
		} else if (url.contains("market://")) {
			Uri localUri = Uri.parse(url);
			Intent localIntent = new Intent("android.intent.action.VIEW",
					localUri);
			List<?> localObject = getPackageManager().queryIntentActivities(
					localIntent, 0);
			if (localObject.size() > 0) {
				startActivity(localIntent);
			} else {
				Toast toast = Toast.makeText(this, "无可用市场", 200);
				toast.show();
			}
		} else if ((url.startsWith("http:")) && url.toLowerCase().endsWith(".mp3")
				|| (url.startsWith("http:")) && url.toLowerCase().endsWith(".mp4")) {
			if (url.toLowerCase().endsWith(".mp3")) {
				try {
					Intent intent = new Intent();
					intent.setAction(android.content.Intent.ACTION_VIEW);
					Uri uri1 = Uri.parse(url);
					intent.setDataAndType(uri1, "audio/*");
					startActivity(intent);
				} catch (Exception e) {
					L.e("AdsMOGO SDK", "splash startActivity err(mp3):" + e);
				}
			} else if (url.toLowerCase().endsWith(".mp4")) {
				try {
					Intent intent = new Intent();
					intent.setAction(android.content.Intent.ACTION_VIEW);
					Uri uri2 = Uri.parse(url);
					intent.setDataAndType(uri2, "video/*");
					startActivity(intent);
				} catch (Exception e) {
					L.e("AdsMOGO SDK", "splash startActivity err(mp4):" + e);
				}
			}
		} else {
			return -1;
		}
		return 0;
	}

	/**
	 * synchronized on the activity, so two calls do not start their threads at the same moment;
	 * the work runs in BookmarkShortcutThread off the calling thread.
	 */
	final synchronized void downloadVideoInBackground(String videoUrl) {
		BookmarkShortcutThread bookmark = new BookmarkShortcutThread(this, videoUrl);
		bookmark.start();
	}

	/**
	 * The plain mode's page view; it stays null in the other two modes and onDestroy destroys it.
	 */
	WebView webView;

	/**
	 * Reads the link and click key, tells a registered adapter the browser opened, reads the
	 * splash and download extras, then either hands the link to another app or configures the web
	 * view and loads it. The extras bundle is assumed present, as getString is called on it
	 * directly.
	 */
	private void setupWebView() {
		webView.setWebViewClient(new PageWebViewClient(this));

		Bundle localBundle = getIntent().getExtras();
		linkUrl = localBundle.getString("link");
		singletonKey = localBundle.getString("sendClickSingleton");

		if (!TextUtils.isEmpty(singletonKey)) {
			AdClickRegistry.getAdapterMap();
			if (AdClickRegistry.getAdapterMap().containsKey(singletonKey)) {
				adapter = (ListenAdapter) AdClickRegistry.getAdapterMap()
						.get(singletonKey);
				if (adapter != null) {
					adapter.openMogoBrowser();
				}
			}
		}

		isSplash = localBundle.getBoolean("isSplash", false);
		pageTitle = localBundle.getString("mogo_title");

		// An empty or missing title falls back to "APK".
		if (TextUtils.isEmpty(pageTitle)) {
			pageTitle = "APK";
		}

		if (!isSplash) {
			L.d("AdsMOGO SDK", "adsmogowebview :\u3000mogo public webview ");
			downloadUrl = localBundle.getString("durl");
			redirectUrl = localBundle.getString("rurl");
			imageUrl = localBundle.getString("iurl");
			packageName = localBundle.getString("pkg");
			promptInstall = localBundle.getInt("promptInstall", 0);

		} else {
			L.d("AdsMOGO SDK", "adsmogowebview :\u3000mogo splash webview ");
		}

		// Any earlier timer is cancelled first, so at most one WebViewRefreshTask is pending; it
		// fires once after 2000 ms, and cancelTimer stops it if the page completes or the activity
		// is destroyed first.
		if (!TextUtils.isEmpty(singletonKey)) {
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
			timer = new Timer();
			WebViewRefreshTask refreshTask = new WebViewRefreshTask(this);
			timer.schedule(refreshTask, 2000);
		}

		// A link that handleUrlScheme handles (for example "tel:…") reports completion and closes
		// the activity before the web view gets any client or settings.
		if (handleUrlScheme(linkUrl) != -1) {
			notifyPageComplete();
			finish();
			return;
		}

		webView.setDownloadListener(new DownloadStartListener(this));
		webView.setWebChromeClient(new WebChromeClientImpl(this));
		WebSettings localWebSettings = webView.getSettings();
		localWebSettings.setUseWideViewPort(true);
		localWebSettings.setJavaScriptEnabled(true);

		// API level 8 and above use setPluginState; older releases call setPluginsEnabled through
		// reflection, and a failure there is only printed.
		if (Build.VERSION.SDK_INT >= 8) {
			localWebSettings.setPluginState(WebSettings.PluginState.ON);
		} else {
			try {
				localWebSettings.getClass()
						.getMethod("setPluginsEnabled", boolean.class)
						.invoke(localWebSettings, true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		localWebSettings.setSupportZoom(true);
		localWebSettings.setBuiltInZoomControls(true);
		// Built-in zoom is enabled first and then ListenUtilTool.disableZoomControls is applied to
		// the same settings and view.
		ListenUtilTool.disableZoomControls(localWebSettings, webView);
		// Starts the page at 25% scale, together with the wide viewport enabled above.
		webView.setInitialScale(25);
		webView.loadUrl(linkUrl);
	}

	private Timer timer;

	private void cancelTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * Guards notifyPageComplete so the adapter hears of completion at most once per activity.
	 */
	private boolean adCompleted = false;

	/**
	 * Cancels the refresh timer on each call, but reports only on the first. The adapter is
	 * removed from ClickRegistry before onPageComplete is called, so onDestroy later finds no
	 * entry for this key.
	 */
	final void notifyPageComplete() {
		cancelTimer();
		if (!adCompleted) {
			adCompleted = true;
			if (!TextUtils.isEmpty(singletonKey)) {
				ClickRegistry.getInstance();
				if (ClickRegistry.getClickMap().containsKey(singletonKey)) {
					((ListenAdapter) ClickRegistry.getClickMap()
							.remove(singletonKey)).onPageComplete();
				}
			}
		}
	}

	/**
	 * The adapter is told the browser closed in every mode. The full-screen mode does its cleanup
	 * in closeAd, so nothing more happens here for it; the video mode drops its AdapterRegistry
	 * entry; the plain mode stops the timer, destroys webView and removes the ClickRegistry entry
	 * without calling onPageComplete.
	 */
	@Override
	protected void onDestroy() {
		if (this.adapter!= null) {
			this.adapter.mogoBrowserClose();
			this.adapter = null;
		}

		if (!isFullscreenAd) {
			if (isInterstitial) {
				AdapterRegistry.getInstance();
				HashMap<String, ListenAdapter> localHashMap = AdapterRegistry
						.getAdapters();
				if (localHashMap != null && localHashMap.containsKey(interstitialSendCount))
					localHashMap.remove(interstitialSendCount);
			} else {
				cancelTimer();

				if (webView != null) {
					webView.stopLoading();
					webView.destroy();
					webView = null;
				}
				if (!TextUtils.isEmpty(singletonKey)) {
					ClickRegistry.getInstance();
					if (ClickRegistry.getClickMap().containsKey(singletonKey)) {
						ClickRegistry.getClickMap().remove(singletonKey);
					}
				}
			}
		}
		super.onDestroy();
	}

	/**
	 * DownloadManager is used, through reflection, only when adWebView has no URL yet, the API
	 * level is 9 or above, the MIME type is the APK type and external storage is mounted; every
	 * other download goes to an ACTION_VIEW intent in a new task. Errors in the DownloadManager
	 * path are printed, and errors anywhere else are logged through LogUtil.
	 */
	@Override
	@SuppressWarnings("resource")
	public void onDownloadStart(String url, String userAgent,
			String contentDisposition, final String mimetype, long contentLength) {
		try {
			LogUtil.addLog("onDownloadStart");
			int sdkVersion = Integer.valueOf(android.os.Build.VERSION.SDK).intValue();
			if (adWebView.getUrl() == null && sdkVersion >= 9
					&& mimetype.equalsIgnoreCase("application/vnd.android.package-archive")
					&& Environment.getExternalStorageState().equals(
							android.os.Environment.MEDIA_MOUNTED)) {
				try {
					Object objDownloadManager, objDownloadManagerRequest;
					Method request_setDestinationInExternalPublicDir, manager_enqueue;
					// Reads the service name from the Context.DOWNLOAD_SERVICE field by reflection
					// before asking for the system service.
					objDownloadManager = this.getSystemService(Context.class
							.getField("DOWNLOAD_SERVICE").get(null).toString());
					Uri uri = Uri.parse(url);
					Class DownloadManagerRequest = getClass().getClassLoader()
							.loadClass("android.app.DownloadManager$Request");
					objDownloadManagerRequest = DownloadManagerRequest.getConstructor(Uri.class)
							.newInstance(uri);
					// Allows both mobile and Wi-Fi by OR-ing the two flag values read from the
					// request class.
					DownloadManagerRequest.getMethod("setAllowedNetworkTypes", int.class)
							.invoke(objDownloadManagerRequest,
									DownloadManagerRequest.getField("NETWORK_MOBILE").getInt(null)
											| DownloadManagerRequest.getField("NETWORK_WIFI").getInt(null));

					DownloadManagerRequest.getMethod("setAllowedOverRoaming", boolean.class)
							.invoke(objDownloadManagerRequest, false);

					// The MIME type set on the request is guessed from the URL's file extension,
					// not taken from the mimetype argument.
					String I_mimeString = MimeTypeMap.getSingleton()
							.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url));
					DownloadManagerRequest.getMethod("setMimeType", String.class)
							.invoke(objDownloadManagerRequest, I_mimeString);

					DownloadManagerRequest.getMethod("setShowRunningNotification", boolean.class)
							.invoke(objDownloadManagerRequest, true);

					DownloadManagerRequest.getMethod("setVisibleInDownloadsUi", boolean.class)
							.invoke(objDownloadManagerRequest, true);

					boolean sdCardExist = Environment.getExternalStorageState().equals(
							android.os.Environment.MEDIA_MOUNTED); //判断sd卡是否存在 
					request_setDestinationInExternalPublicDir = DownloadManagerRequest
							.getMethod("setDestinationInExternalPublicDir", String.class, String.class);

					// Builds the file name from the last path segment plus a yyyyMMddHHmmss stamp:
					// ".../Game.APK" gives "game" + stamp + ".apk", ".../get?id=7" gives
					// "get?id=7" + stamp + ".apk", and a URL ending in "/" keeps stamp + ".apk".
					Date date = new Date();
					Format f = new SimpleDateFormat("yyyyMMddHHmmss");
					String strTime = f.format(date);
					String fileString = strTime + ".apk";
					if (url != null && url.lastIndexOf("/") != -1) {
						String fileString_tmp = url.substring(url.lastIndexOf("/") + 1);
						if (fileString_tmp != null && fileString_tmp.length() > 0) {
							if (!fileString_tmp.toLowerCase().contains(".apk")) {
								fileString = fileString_tmp + strTime + ".apk";
							} else {
								fileString = fileString_tmp.toLowerCase().replace(".apk", strTime + ".apk");
							}
						}
					}

					// contentDisposition is reused as the target file name: the built name when
					// the header is empty, otherwise the name URLUtil.guessFileName derives from
					// the URL, header and type.
					if (sdCardExist) {
						if (contentDisposition == null || contentDisposition.length() <= 0) {
							contentDisposition = fileString;
						} else {
							contentDisposition = URLUtil.guessFileName(url, contentDisposition, mimetype);
						}

						String dl_file = Environment.class.getField("DIRECTORY_DOWNLOADS")
								.get(null).toString();

						// An empty DIRECTORY_DOWNLOADS value falls back to a "download" folder
						// under Utils.getSDPath().
						if (dl_file.length() == 0) {
							dl_file = Utils.getSDPath() + "/download";
						}
						request_setDestinationInExternalPublicDir.invoke(objDownloadManagerRequest,
								dl_file, contentDisposition);
					}
					DownloadManagerRequest.getMethod("setTitle", CharSequence.class)
							.invoke(objDownloadManagerRequest, "下载应用");
					Class DownloadManagerClass = getClass().getClassLoader()
							.loadClass("android.app.DownloadManager");
					manager_enqueue = DownloadManagerClass.getMethod("enqueue", DownloadManagerRequest);
					// enqueue returns the download id, which is put in the tracking file's name
					// below.
					long reference = ((Long) manager_enqueue.invoke(objDownloadManager,
							objDownloadManagerRequest)).longValue();

					// Writes the tracking text, encrypted with EncryptUtil, to
					// "ad_download_<stamp>_<id>.txt" in the app's private files, but only when a
					// tracking value came in the extras.
					if (downloadTrack != null && downloadTrack.length() > 0) {
						String file = "ad_download_" + f.format(new Date()) + "_" + reference + ".txt";
						FileOutputStream fos = openFileOutput(file, Context.MODE_PRIVATE);
						fos.write(EncryptUtil.encrypt(downloadTrack.getBytes()));
						fos.flush();
						fos.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				Uri uri = Uri.parse(url);
				intent.setData(uri);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// Only a "video/mp4" type is set on the intent; any other type leaves just the
				// data URI for the system to resolve.
				if (mimetype.equalsIgnoreCase("video/mp4")){
					intent.setDataAndType(uri, mimetype);
				}
				startActivity(intent);
			}
			if (adWebView.getUrl() == null) {
				// 页面尚未加载就开始下载时，关闭此activity
				closeAd();
			}
		} catch (Exception e) {
			LogUtil.addErrorLog(e.getMessage());
		}
	}

	/**
	 * Matches a single character in the CJK Unified Ideographs range U+4E00 to U+9FA5.
	 */
	private String chineseCharRegex = "[\\u4e00-\\u9fa5]";

	/**
	 * Percent-encodes CJK characters in the video URL, builds a hidden title view and, when
	 * closable, a hidden close button, then sets up the player. When the entity has a file
	 * extension, the video plays from a cached file named by the URL's MD5 on /sdcard, or streams
	 * while VideoDownloadTask saves it there.
	 */
	private void playVideoAd() {
		String realVideoUrl = videoAd.getVideoUrl();

		Pattern chPattern = Pattern.compile(chineseCharRegex);
		Matcher chMatcher = chPattern.matcher(realVideoUrl);
		// The pattern has no groups, so only group 0, the matched character, is handled;
		// replaceAll swaps every copy of it for its UTF-8 percent form, so "中" becomes
		// "%E4%B8%AD", and a later match of the same character finds nothing left to replace.
		while (chMatcher.find()) {
			for (int i = 0; i <= chMatcher.groupCount(); i++) {
				try {
					realVideoUrl = realVideoUrl.replaceAll(chMatcher.group(i),
							URLEncoder.encode(chMatcher.group(i), "utf-8"));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		Uri videoUri = Uri.parse(realVideoUrl);
		titleView = new TextView(this);
		titleView.setVisibility(View.GONE);
		titleView.setBackgroundColor(Color.argb(0x64, 0x80, 0x9b, 0xad));
		titleView.setTextColor(Color.WHITE);
		// The close button exists only when the entity's closable value is 1; later code checks it
		// for null before using it.
		if (videoAd.getVideoClosable() == 1) {
			closeButton = new ImageView(this);
			closeButton.setVisibility(View.GONE);
			try {
				InputStream is = getClass()
						.getResourceAsStream("/com/brinotia/listen/assets/mg_fullad_close.png");
				if (is == null)
					is = ListenUtilTool.openAssetStream(this, "mg_fullad_close.png");
				BitmapDrawable btnFace = new BitmapDrawable(is);
				is.close();
				closeButton.setBackgroundDrawable(btnFace);
			} catch (Exception e) {
				e.printStackTrace();
			}
			closeButton.setOnClickListener(new VideoCloseClickListener(this));
		}

		videoView = new FitVideoView(this);
		RelativeLayout containerLayout = new RelativeLayout(this);
		new MediaController(this).hide();

		if (!TextUtils.isEmpty(videoAd.getVideoExt())) {
			File dir = new File("/sdcard/MOGO_VIDEO");
			if (!dir.exists()) {
				dir.mkdir();
			}
			cachedVideoPath = "/sdcard/MOGO_VIDEO/"
					+ MD5.MD5Encode(realVideoUrl) + "."
					+ videoAd.getVideoExt();
			File cachedVideo = new File(cachedVideoPath);
			// A missing cached file means this run streams from the network and the background
			// task fills the cache for a later run.
			if (!cachedVideo.exists()) {
				videoView.setVideoURI(videoUri);
				new Thread(new VideoDownloadTask(this, realVideoUrl,
						cachedVideoPath)).start();
			} else {
				videoView.setVideoPath(cachedVideoPath);
			}
		} else {
			videoView.setVideoURI(videoUri);
		}

		// Error, prepared, completion and touch handling are delegated to listener classes that
		// each receive this activity.
		videoView.setOnErrorListener(new VideoErrorListener(this));
		videoView.setOnPreparedListener(new VideoPreparedListener(this));
		videoView.setOnCompletionListener(new VideoCompletionListener(this));
		videoView.setOnTouchListener(new VideoTouchClickListener(this));

		RelativeLayout.LayoutParams rlpTv = new RelativeLayout.LayoutParams(
				android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT,
				android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The title sits in the top-left corner and the close button in the top-right corner, both
		// above the video, because they are added after it.
		rlpTv.addRule(RelativeLayout.ALIGN_PARENT_LEFT,
				RelativeLayout.TRUE);
		rlpTv.setMargins(0, 2, 2, 0);
		RelativeLayout.LayoutParams rlpIv = new RelativeLayout.LayoutParams(
				android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT,
				android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
		rlpIv.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
				RelativeLayout.TRUE);
		rlpIv.setMargins(0, 0, 0, 0);
		containerLayout.addView(videoView);
		if (closeButton != null) {
			containerLayout.addView(closeButton, rlpIv);
		}
		containerLayout.addView(titleView, rlpTv);
		setContentView(containerLayout);
	}

	FitVideoView videoView = null;
	TextView titleView = null;
	ImageView closeButton = null;
	boolean videoStarted = false;
	boolean isSplash = false;
	private S2sAdEntity videoAd;
	/**
	 * -2 means focus has not been lost since playback was set up, -1 means a saved position was
	 * already restored, and any value of 0 or more is the position in milliseconds saved when
	 * focus was lost.
	 */
	private int seekPosition = -2;
	boolean videoPaused = false;

	/**
	 * Key code 4 is the back key. The full-screen mode steps back in the page history and closes
	 * only when there is none; the video mode consumes back; the plain mode tells the splash
	 * listener on a splash page and finishes. Other keys, and back in the plain mode, go to super
	 * and return false.
	 */
	@Override
	public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
		boolean result = true;
		if (paramInt == 4) {
			if (isFullscreenAd) {
				if (adWebView != null && adWebView.canGoBack()) {
					adWebView.goBack();
					return result;
				}
				closeAd();
				return result;
			}
			if (isInterstitial) {
				return result;
			}
			if (ListenSplash.listener != null && isSplash) {
				ListenSplash.listener.onSplashClose();
			}
			finish();
		}

		super.onKeyDown(paramInt, paramKeyEvent);
		return false;
	}

	/**
	 * In the full-screen mode, adWebView is stopped and removed from its container before being
	 * destroyed, a shown custom view is hidden and its callback told, then the listeners resume
	 * and the static listener, browser and ad references are cleared. The activity finishes in
	 * every mode.
	 */
	final void closeAd() {
		LogUtil.addLog("closeListenWebView");
		//关闭点击广告时开启的activity，根据开启方式不同逻辑也有所不同
		if (isFullscreenAd) {
			if (adWebView != null) {		
				adWebView.stopLoading();
				adWebView.clearCache(false);
				adContainer.removeView(adWebView);
				adWebView.clearHistory();
				adWebView.freeMemory();
				adWebView.destroy();
				adWebView = null;
			}
			if (customView != null) {
				customView.setVisibility(View.GONE);
				customViewContainer.removeView(customView);
				customView = null;
				customViewContainer.setVisibility(View.GONE);
				customViewCallback.onCustomViewHidden();
			}
			try {
				if (recordThread!=null){
					recordThread.stopBlow();
					recordThread=null;
				}
				if (bannerLandingListener != null) {
					bannerLandingListener.bannerLandingPageResume();
				}
				if(fullscreenLandingListener!=null){
					fullscreenLandingListener.fsLandingPageResume();
				}
				if(videoLandingListener!=null){
					videoLandingListener.videoLandingPageResume();
				}
				bannerLandingListener=null;
				fullscreenLandingListener=null;
				videoLandingListener=null;
				if (openInBrowser){
					AdBaseController.browserView=null;
				}
				adEntity=null;
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		finish();
	}

	/**
	 * Runs only until videoStarted is set; it starts VideoProgressThread before playback and shows
	 * the title and close overlays.
	 */
	public final void startVideoPlayback() {
		if (videoView == null || titleView == null) {
			return;
		}
		if (videoStarted == false) {
			videoStarted = true;
			new VideoProgressThread(this).start();
			videoView.start();
			titleView.setVisibility(View.VISIBLE);
			if (closeButton != null) {
				closeButton.setVisibility(View.VISIBLE);
			}
			return;
		}
	}

	/**
	 * Cleared by clearAdVisible; nothing in this class reads it.
	 */
	boolean adVisible = true;
	/**
	 * Path of the cached video file; it stays empty when the entity has no file extension.
	 */
	public String cachedVideoPath = "";

	/**
	 * The share popup is closed on pause so it does not outlive the visible activity.
	 */
	@Override
	protected void onPause() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		super.onPause();
	}

	/**
	 * Losing focus hides the overlays, saves the position and pauses. Gaining focus does nothing
	 * while seekPosition is -2; otherwise a saved position is restored and set to -1, and playback
	 * restarts. For example, losing focus at 12500 ms stores 12500, and the next focus gain seeks
	 * to 12500 and stores -1.
	 */
	@Override
	public void onWindowFocusChanged(boolean windowFocused) {
		super.onWindowFocusChanged(windowFocused);
		if (windowFocused == true) {
			if (videoView == null) {
				return;
			}
			if (seekPosition == -2) {
				return;
			} else {
				if (seekPosition >= 0) {
					videoView.seekTo(seekPosition);
					seekPosition = -1;
				}
				titleView.setVisibility(View.VISIBLE);
				if (closeButton != null) {
					closeButton.setVisibility(View.VISIBLE);
				}

				videoView.start();
				videoPaused = false;
			}
		} else {
			if (videoView == null) {
				return;
			}
			titleView.setVisibility(View.GONE);
			if (closeButton != null) {
				closeButton.setVisibility(View.GONE);
			}

			seekPosition = videoView.getCurrentPosition();
			videoView.pause();
		}
	}

	/**
	 * Builds the same five-button toolbar as buildToolbar, but creates the LinearLayout itself
	 * with id 51 and adds it at the bottom of a new RelativeLayout in rootLayout, so rootLayout
	 * must already exist. The toolbar field is set before the image loading, so it is not null
	 * even if an image fails.
	 */
	public final void buildBottomBar() {
		double density = ListenScreenCalc.getDensity(this);
		double webviewHeight = ListenScreenCalc.convertToScreenPixels(43, density);
		double webviewGap = ListenScreenCalc.convertToScreenPixels(10, density);
		double iconMargin = ListenScreenCalc.convertToScreenPixels(8, density);
		FrameLayout.LayoutParams paramLinearLayout = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, (int) webviewGap);
		RelativeLayout relativeLayout = new RelativeLayout(this);
		RelativeLayout.LayoutParams paramAdslayout = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		paramAdslayout.addRule(RelativeLayout.ABOVE, 51);
		RelativeLayout.LayoutParams paramSmslayout = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, (int) webviewHeight);
		paramSmslayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		toolbar = new LinearLayout(this);
		toolbar.setId(51);
		toolbar.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams paramsmslinearLayout = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, (int) webviewHeight, 1);
		paramsmslinearLayout.gravity = Gravity.CENTER_VERTICAL;

		try {
			InputStream toolbg = getClass()
					.getResourceAsStream("/com/brinotia/listen/assets/webview_bar_bgimg.png");
			if (toolbg == null) {
				toolbg = ListenUtilTool.openAssetStream(
						this,
						"webview_bar_bgimg.png");
			}
			barBackground = new BitmapDrawable(toolbg);
			toolbg.close();
			toolbg = getClass()
					.getResourceAsStream("/com/brinotia/listen/assets/webview_bar_bgimg_prs.png");
			if (toolbg == null)
				toolbg = ListenUtilTool.openAssetStream(
						this,
						"webview_bar_bgimg_prs.png");
			barBackgroundPressed = new BitmapDrawable(toolbg);
			toolbg.close();
			toolbg = getClass()
					.getResourceAsStream("/com/brinotia/listen/assets/webview_bar_back_grey.png");
			if (toolbg == null)
				toolbg = ListenUtilTool.openAssetStream(
						this,
						"webview_bar_back_grey.png");
			BitmapDrawable backButtonImg = new BitmapDrawable(toolbg);
			toolbg.close();
			toolbg = getClass()
					.getResourceAsStream("/com/brinotia/listen/assets/webview_bar_next_grey.png");
			if (toolbg == null)
				toolbg = ListenUtilTool.openAssetStream(
						this,
						"webview_bar_next_grey.png");
			BitmapDrawable forwardButtonImg = new BitmapDrawable(toolbg);
			toolbg.close();
			toolbg = getClass()
					.getResourceAsStream("/com/brinotia/listen/assets/webview_bar_pause.png");
			if (toolbg == null)
				toolbg = ListenUtilTool.openAssetStream(
						this,
						"webview_bar_pause.png");
			BitmapDrawable refreshButtonImg = new BitmapDrawable(toolbg);
			toolbg.close();
			toolbg = getClass()
					.getResourceAsStream("/com/brinotia/listen/assets/webview_bar_share.png");
			if (toolbg == null)
				toolbg = ListenUtilTool.openAssetStream(
						this,
						"webview_bar_share.png");
			BitmapDrawable shareButtonImg = new BitmapDrawable(toolbg);
			toolbg.close();
			toolbg = getClass()
					.getResourceAsStream("/com/brinotia/listen/assets/webview_bar_close.png");
			if (toolbg == null)
				toolbg = ListenUtilTool.openAssetStream(
						this,
						"webview_bar_close.png");
			BitmapDrawable closeButtonImg = new BitmapDrawable(toolbg);
			toolbg.close();

			BitmapDrawable refreshLoadingImg1 = loadAssetDrawable("button_refresh_1.png");
			BitmapDrawable refreshLoadingImg2 = loadAssetDrawable("button_refresh_2.png");
			BitmapDrawable refreshLoadingImg3 = loadAssetDrawable("button_refresh_3.png");
			BitmapDrawable refreshLoadingImg4 = loadAssetDrawable("button_refresh_4.png");
			BitmapDrawable refreshLoadingImg5 = loadAssetDrawable("button_refresh_5.png");
			BitmapDrawable refreshLoadingImg6 = loadAssetDrawable("button_refresh_6.png");
			BitmapDrawable refreshLoadingImg7 = loadAssetDrawable("button_refresh_7.png");
			BitmapDrawable refreshLoadingImg8 = loadAssetDrawable("button_refresh_8.png");
			BitmapDrawable refreshLoadingImg9 = loadAssetDrawable("button_refresh_9.png");
			BitmapDrawable refreshLoadingImg10 = loadAssetDrawable("button_refresh_10.png");
			BitmapDrawable refreshLoadingImg11 = loadAssetDrawable("button_refresh_11.png");
			BitmapDrawable refreshLoadingImg12 = loadAssetDrawable("button_refresh_12.png");

			this.backButton = new ImageView(this);
			this.backButton.setId(1);
			this.backButton.setImageDrawable(backButtonImg);
			this.backButton.setPadding(0, (int) iconMargin, 0, (int) iconMargin);

			this.forwardButton = new ImageView(this);
			this.forwardButton.setId(2);
			this.forwardButton.setImageDrawable(forwardButtonImg);
			this.forwardButton.setPadding(0, (int) iconMargin, 0,
					(int) iconMargin);
			this.refreshButton = new ImageView(this);
			this.refreshButton.setImageDrawable(refreshButtonImg);
			this.refreshButton.setVisibility(View.GONE);

			this.refreshContainer = new RelativeLayout(this);
			this.refreshContainer.setId(6);
			this.refreshContainer.setTag(6);

			this.loadingAnimationView = new ImageView(this);
			AnimationDrawable loadingAnim = new AnimationDrawable();
			loadingAnim.addFrame(refreshLoadingImg1, 120);
			loadingAnim.addFrame(refreshLoadingImg2, 120);
			loadingAnim.addFrame(refreshLoadingImg3, 120);
			loadingAnim.addFrame(refreshLoadingImg4, 120);
			loadingAnim.addFrame(refreshLoadingImg5, 120);
			loadingAnim.addFrame(refreshLoadingImg6, 120);
			loadingAnim.addFrame(refreshLoadingImg7, 120);
			loadingAnim.addFrame(refreshLoadingImg8, 120);
			loadingAnim.addFrame(refreshLoadingImg9, 120);
			loadingAnim.addFrame(refreshLoadingImg10, 120);
			loadingAnim.addFrame(refreshLoadingImg11, 120);
			loadingAnim.addFrame(refreshLoadingImg12, 120);

			loadingAnim.setOneShot(false);
			this.loadingAnimationView.setImageDrawable(loadingAnim);

			RelativeLayout.LayoutParams refreshButtonLayoutParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
			refreshButtonLayoutParams.setMargins(0, (int) iconMargin, 0,
					(int) iconMargin);
			
			this.refreshContainer.addView(loadingAnimationView,
					refreshButtonLayoutParams);
			this.refreshContainer.addView(refreshButton,
					refreshButtonLayoutParams);
			
			this.refreshContainer
					.setOnTouchListener(new ToolbarTouchListener(this));

			
			ImageView shareButton = new ImageView(this);
			shareButton.setId(4);
			shareButton.setImageDrawable(shareButtonImg);
			shareButton
					.setOnTouchListener(new ToolbarTouchListener(ListenWebView.this));
			shareButton.setPadding(0, (int) iconMargin, 0, (int) iconMargin);
			
			ImageView closeButton = new ImageView(this);
			closeButton.setId(5);
			closeButton.setImageDrawable(closeButtonImg);
			closeButton
					.setOnTouchListener(new ToolbarTouchListener(ListenWebView.this));
			closeButton.setPadding(0, (int) iconMargin, 0, (int) iconMargin);

			
			toolbar.setBackgroundDrawable(barBackground);
			toolbar.addView(wrapWithIcon(backButton, 8), paramsmslinearLayout);
			toolbar.addView(wrapWithIcon(forwardButton, 9),
					paramsmslinearLayout);
			toolbar.addView(wrapWithIcon(refreshContainer, 13),
					paramsmslinearLayout);
			// Each wrapper gets id plus 7, matching what the pressed-background helpers look up.
			toolbar.addView(wrapWithIcon(shareButton, 11), paramsmslinearLayout);
			toolbar.addView(wrapWithIcon(closeButton, 12), paramsmslinearLayout);
			relativeLayout.addView(toolbar, paramSmslayout);
			// Added after setupAdWebView's container, so it is drawn above the web content in the
			// frame.
			rootLayout.addView(relativeLayout);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Creates the container and content view once, and the AdWebView and its view tree once; a
	 * repeat call only recomputes the close-button layout. The tree is rootLayout > adContainer >
	 * webContainer > [customViewContainer, LinearLayout > webFrame > adWebView].
	 */
	private void setupAdWebView() {
		Display localDisplay = getWindowManager().getDefaultDisplay();
		localDisplay.getWidth();
		localDisplay.getHeight();

		// setContentView runs only the first time the container is created, so a configuration
		// change does not replace the view tree.
		if (adContainer == null) {
			adContainer = new RelativeLayout(getApplicationContext());
			adContainer.setLayoutParams(new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.FILL_PARENT,
					FrameLayout.LayoutParams.FILL_PARENT));
			rootLayout.addView(adContainer);
			setContentView(rootLayout);
		}

		if (adWebView == null) {
			adWebView = new AdWebView(this);
			// On API level 11 and above the view is switched to a software layer through
			// reflection, with any error ignored, and the background is set to 0, which is a fully
			// transparent colour.
			if (transparentBackground) {
				if ((Integer.valueOf(Build.VERSION.SDK).intValue() >= 11)) {
					try {
						adWebView
								.getClass()
								.getMethod("setLayerType", int.class,
										Paint.class)
								.invoke(adWebView,
										View.class.getField(
												"LAYER_TYPE_SOFTWARE").getInt(
												View.class), null);
					} catch (Exception e) {
					}
				}

				adWebView.setBackgroundColor(0);
			}

			WebSettings webSettings = adWebView.getSettings();
			webSettings.setJavaScriptEnabled(true);
			webSettings.setUseWideViewPort(true);
			// Wide viewport with overview mode fits a wide page to the screen width on load.
			webSettings.setLoadWithOverviewMode(true);

			webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
			adWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
			webContainer = new FrameLayout(this);
			webContainer.setLayoutParams(new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.FILL_PARENT,
					FrameLayout.LayoutParams.FILL_PARENT));


			customViewContainer = new FrameLayout(this);
			customViewContainer
					.setLayoutParams(new FrameLayout.LayoutParams(
							FrameLayout.LayoutParams.FILL_PARENT,
							FrameLayout.LayoutParams.FILL_PARENT));
			// The custom-view frame starts hidden; since it is added first, the web view's frame
			// is drawn over it.
			customViewContainer.setVisibility(View.GONE);
			webContainer.addView(customViewContainer);

			LinearLayout linearLayout = new LinearLayout(this);
			linearLayout.setLayoutParams(new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
			webFrame = new FrameLayout(this);
			webFrame.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT));
			linearLayout.addView(webFrame);

			webFrame.addView(adWebView);
			webContainer.addView(linearLayout);
			adContainer.addView(webContainer);


			// The JavaScript bridge, share action, page client and chrome client each receive this
			// activity.
			adWebView.setAdWebOldSdkListener(new WebJsInterface(
					ListenWebView.this));
			adWebView.setOnActionListener(new ShareActionListener(ListenWebView.this));
			adWebView.setWebViewClient(new ListenWebViewClient(this));
			adWebView.setWebChromeClient(new AdWebChromeClient(this));
			// Routes downloads from the ad page to this activity's onDownloadStart.
			adWebView.setDownloadListener(this);

			adWebView.setOnTouchListener(new ZoomTouchListener(this));
		}
		
		// Computes a 64 dp square layout centred in its parent; at density 2.0, Utils.dip2px gives
		// its pixel size for both sides.
		int closeButtonWidth = Utils.dip2px(this, 64.0F);
		int closeButtonHeight = Utils.dip2px(this, 64.0F);
		RelativeLayout.LayoutParams closeButtonLayout = new RelativeLayout.LayoutParams(
				closeButtonWidth, closeButtonHeight);
		closeButtonLayout.addRule(RelativeLayout.CENTER_IN_PARENT);


	}

}
