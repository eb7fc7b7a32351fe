/*
 * Hosts ad views inside a RelativeLayout and controls how they are swapped, animated, closed and
 * refreshed. Every constructor ends in the ten-argument init. That init registers lifecycle
 * callbacks, queues ListenInitTask, picks a size and a mode number, and starts ConfigFetchTask on
 * its own thread. When configuration is ready, isReadyLoadAd queues ControllerLoadTask and sets
 * infoFinishFlag. From then on, updateAdViewState starts or pauses rotation from flags set by the
 * window and visibility callbacks. pushSubView installs each new ad view, animates the swap,
 * attaches a close button and notifies any bridge web view; onInterceptTouchEvent handles taps on
 * that button.
 */
package com.brinotia.listen.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.brinotia.listen.animation.FlipAnimation;
import com.brinotia.listen.adapter2.ActivityLauncher;
import com.brinotia.listen.controller.ListenCore;
import com.brinotia.listen.controller.adsmogoconfigsource.ListenConfigCenter;
import com.brinotia.listen.controller.listener.ListenListener;
import com.brinotia.listen.controller.service.CountService;
import com.brinotia.listen.controller.service.UpdateService;
import com.brinotia.listen.itl.ListenConfigInterface;
import com.brinotia.listen.model.obj.Extra;
import com.brinotia.listen.util.CacheUtil;
import com.brinotia.listen.util.ListenLayoutPosition;
import com.brinotia.listen.util.ListenLog;
import com.brinotia.listen.util.ListenScreenCalc;
import com.brinotia.listen.util.ListenType;
import com.brinotia.listen.util.ListenUtil;
import com.brinotia.listen.util.ListenUtilTool;
import com.brinotia.listen.util.RepeatCheck;
import com.brinotia.listen.util.TaskScheduler;

import java.lang.ref.WeakReference;
import java.util.Random;
import java.util.Timer;
import java.util.concurrent.TimeUnit;

/**
 * Implements ListenConfigInterface so the init, config and controller tasks can reach this
 * layout's handler, scheduler, config center and activity through the getters below.
 */
public class ListenLayout extends RelativeLayout implements
		ListenConfigInterface {

	/**
	 * One of the five conditions that updateAdViewState and refreshAd require before rotation may
	 * start; it starts true and is not changed in this class.
	 */
	boolean activityStateFlag = true;
	public WeakReference<ListenLayout> adsMogoLayoutReference;
	private boolean adViewVisibleFlag = true;

	/**
	 * Delegates to ActivityLauncher, passing the activity held by activityReference, which may be
	 * null if the activity was collected. The boolean is true for the incoming view and false for
	 * the outgoing one.
	 */
	private Animation createAnimation(ViewGroup paramViewGroup, int paramInt,
			boolean paramBoolean) {
		return new ActivityLauncher().createAnimation(paramInt, paramViewGroup, activityReference.get(), paramBoolean);
	}

	/**
	 * Static, so it is shared by every instance; init reads it only once, to choose the starting
	 * visibility.
	 */
	private static boolean allAdEnabled = true;
	public WeakReference<Activity> activityReference;
	BitmapDrawable closeIcon;
	public ListenConfigCenter configCenter;
	ListenCore core;
	private ViewGroup contentGroup;
	private boolean infoFinishFlag = false;
	ListenListener listener;

	/**
	 * Ten-argument setup behind every constructor. paramInt1 is the ad type (2 or 16 here),
	 * paramInt2/paramInt3 are the requested width and height, and paramInt4 is the size code from
	 * XML. Any exception is logged and swallowed, so a failed init leaves a layout that never
	 * loads.
	 */
	private void init(Activity paramActivity, String paramString,
			int paramInt1, boolean expressMode, int paramInt2, int paramInt3, ListenType paramAdsMogoType,
			boolean paramBoolean, int paramInt4, boolean paramBoolean2) {
		try {
			if (allAdEnabled) {
				setVisibility(View.VISIBLE);
			} else {
				setVisibility(View.GONE);
			}
			
			
			ListenLog.d_developer("AdsMOGO SDK", "Welcome to use Mogo SDK 1.6.3\n"+ "Your appId is " + paramString + "\n" + " adtype is "
					+ paramInt1);
			ListenLog.d("AdsMOGO SDK", "Internal version number :337");
			// registerActivityLifecycleCallbacks exists only from API level 14.
			if (Build.VERSION.SDK_INT >= 14) {
				try {
					paramActivity
							.getApplication()
							.registerActivityLifecycleCallbacks(
									new ActivityLifecycleListener(this));
				} catch (Exception e) {
					ListenLog.w("AdsMOGO SDK", "adsmogolayout registerActivityLifecycleCallbacks error", e);
				}
			}
			// Weak references keep the background tasks from holding the view or activity alive
			// after the activity is gone.
			adsMogoLayoutReference = new WeakReference<ListenLayout>(this);
			superViewReference = new WeakReference<RelativeLayout>(this);
			activityReference = new WeakReference<Activity>(paramActivity);
			// The init task is queued on the shared scheduler with no delay, so it runs on a
			// scheduler thread and not on the caller's thread.
			scheduler.schedule(new ListenInitTask(this, this, paramActivity,
					paramString, paramInt1, expressMode, paramInt2, paramInt3,
					paramAdsMogoType, paramBoolean, paramInt4, paramBoolean2),
					0L, TimeUnit.SECONDS);
			// paramInts is a mode number handed to ConfigFetchTask. It is 10 for type 16 with a
			// positive size, 15 for type 2 Banner with a positive size, and 1 otherwise.
			int paramInts;
			if ((paramInt1 == 16) && (paramInt2 > 0) && (paramInt3 > 0)) {
				paramInts = 10;
			} else {
				try {
					if ((paramInt1 == 2) && (paramInt2 > 0) && (paramInt3 > 0)
							&& (paramAdsMogoType == ListenType.Banner)) {
						paramInts = 15;
					} else {
						paramInts = 1;
						// Size code 3 sizes the banner from the screen. For example, a 1080 px
						// wide screen at density 3 gives width 1080/3 = 360 and height
						// (int)(1080*0.156)=168, then 168/3 = 56.
						if ((paramInt1 == 2) && (paramInt4 == 3)) {
							double density = ListenScreenCalc.getDensity(paramActivity);
							int[] arrayofInt = ListenScreenCalc
									.getWidthAndHeight(paramActivity);
							if (arrayofInt.length > 1) {
								paramInt2 = ((int) (arrayofInt[0] / density));
								paramInt3 = ((int) ((int) (arrayofInt[0] * 0.156D) / density));
							} else {
								// Every other case, including a failed size lookup, falls back to
								// 320 by 50.
								paramInt2 = 320;
								paramInt3 = 50;
							}
						} else {
							paramInt2 = 320;
							paramInt3 = 50;
						}
					}
				} catch (Exception localException) {
					paramInts = 1;
					paramInt2 = 320;
					paramInt3 = 50;
				}
			}
			new Thread(new ConfigFetchTask(this, paramString, paramActivity,
					paramInt2, paramInt3, paramInts)).start();
			Intent intent = new Intent(paramActivity, UpdateService.class);
			Intent intent1 = new Intent(paramActivity, CountService.class);

			// cpaServiceState becomes "0" only when both UpdateService and CountService are
			// declared and resolvable in the app's manifest; otherwise it is "1".
			if (paramActivity.getPackageManager().resolveService(intent, 0) != null
					&& paramActivity.getPackageManager().resolveService(intent1, 0) != null) {
				ListenUtil.cpaServiceState = "0";
				ListenLog.e("AdsMOGO SDK", "cpaService  is  configured");
			} else {
				ListenUtil.cpaServiceState = "1";
				ListenLog.e("AdsMOGO SDK", "cpaService  is not configured");
			}

			ListenUtilTool.checkBaiduSdkVersion(paramActivity);

		} catch (Exception localException) {
			ListenLog.e("AdsMOGO SDK", "adsmogolayout init error ", localException);
		}

	}

	/**
	 * Short form used by the constructors. It always passes ad type 2, no explicit width or height
	 * and a null ad type, and forwards paramInt2 as the size code.
	 */
	private void init(Activity paramActivity, String paramString,
			int paramInt1, boolean expressMode, int paramInt2,
			boolean paramBoolean) {
		init(paramActivity, paramString, 2, false, 0, 0,
				null, true, paramInt2, paramBoolean);
	}
	
	/**
	 * Static, so it empties the config caches and CacheUtil shared by all layouts, not only this
	 * instance's data.
	 */
	public static void clear() {
		ListenLog.d_developer("AdsMOGO SDK", "cache Is Cleaning");
		if (ListenConfigCenter.configCache != null
				&& !ListenConfigCenter.configCache.isEmpty()) {
			ListenConfigCenter.configCache.clear();
		}
		ListenConfigCenter.splashConfigCache.clear();
		CacheUtil.clear();
	}

	/**
	 * Inflation constructor. It reads appid, adsize and manualRefresh from the XML namespace built
	 * by formatting urlTemplate.
	 */
	public ListenLayout(Context paramContext, AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
		int i = 0;
		// A resource reference such as @string/... is tried first; when it returns 0, the
		// attribute is read as a literal string.
		int j = paramAttributeSet.getAttributeResourceValue(
				String.format(this.urlTemplate, new Object[] {"adsmogo"}),
				"appid", 0);
		String str;
		if (j == 0) {
			str = paramAttributeSet.getAttributeValue(
					String.format(this.urlTemplate, new Object[] { "adsmogo" }),
					"appid");
		} else {
			str = getResources().getString(j);
		}
		// A missing appid is only logged; init still runs with the empty or null value.
		if (TextUtils.isEmpty(str)) {
			ListenLog.e("AdsMOGO SDK", "You forget input appId for xml type!!");
		}
		int k = paramAttributeSet.getAttributeResourceValue(
				String.format(this.urlTemplate, new Object[] { "adsmogo" }),
				"adsize", 0);
		String sizeStr = null;
		if (k == 0) {
			sizeStr = paramAttributeSet.getAttributeValue(
					String.format(this.urlTemplate, new Object[] { "adsmogo" }),
					"adsize");
		} else {
			sizeStr = getResources().getString(k);
		}
		boolean isSupportManualRefresh = paramAttributeSet
				.getAttributeBooleanValue(
						String.format(this.urlTemplate,new Object[] { "adsmogo" }),
						"manualRefresh", false);
		// The four recognised adsize strings map to size codes 0 to 3; an unknown or missing value
		// keeps 0.
		if (!TextUtils.isEmpty(sizeStr)) {
			if (sizeStr.equals("AdsMoGoBanner")) {
				i = 0;
			} else if (sizeStr.equals("AdsMoGoMediumBanner")) {
				i = 1;
			} else if (sizeStr.equals("AdsMoGoLargerBanner")) {
				i = 2;
			} else if (sizeStr.equals("ListenAutomaticScreen")) {
				i = 3;
			}
		}
		try {
			// The inflating context must be an Activity; otherwise the cast fails, the error is
			// logged and no init happens.
			init((Activity) paramContext, str, 2, false, i,
					isSupportManualRefresh);
		} catch (ClassCastException e) {
			ListenLog.e("AdsMOGO SDK", "Use inflater Must be in Activity", e);
		} catch (Exception e) {
			ListenLog.e("AdsMOGO SDK", "init error", e);
		}
	}

	public ListenLayout(Activity paramActivity, String paramString, boolean paramBoolean) {
		super(paramActivity);
		init(paramActivity, paramString, 2, false, 0, paramBoolean);
	}

	/**
	 * Same as the size-code constructor, but it also adds itself to the activity's content at
	 * WRAP_CONTENT size with a gravity chosen from the position. A null or unmatched position
	 * leaves the default gravity.
	 */
	public ListenLayout(Activity paramActivity, String paramString,
			ListenLayoutPosition paramAdsMogoLayoutPosition, int paramInt, boolean paramBoolean) {
		super(paramActivity);
		init(paramActivity, paramString, 2, false, paramInt, paramBoolean);
		Activity localActivity;
		if (this.activityReference != null) {
			localActivity = this.activityReference.get();
		} else {
			localActivity = null;
		}
		if (localActivity == null) {
			ListenLog.d("AdsMOGO SDK", "addContentView failure error: activity is null");
		} else {
			FrameLayout.LayoutParams localLayoutParams = new FrameLayout.LayoutParams(
					-2, -2);
			if (paramAdsMogoLayoutPosition == ListenLayoutPosition.LEFT_TOP)
				localLayoutParams.gravity = (Gravity.LEFT | Gravity.TOP);
			else if (paramAdsMogoLayoutPosition == ListenLayoutPosition.CENTER_TOP)
				localLayoutParams.gravity = (Gravity.CENTER_HORIZONTAL | Gravity.TOP);
			else if (paramAdsMogoLayoutPosition == ListenLayoutPosition.RIGHT_TOP)
				localLayoutParams.gravity = (Gravity.RIGHT | Gravity.TOP);
			else if (paramAdsMogoLayoutPosition == ListenLayoutPosition.LEFT_MIDDLE)
				localLayoutParams.gravity = (Gravity.LEFT | Gravity.CENTER_VERTICAL);
			else if (paramAdsMogoLayoutPosition == ListenLayoutPosition.CENTER_MIDDLE)
				localLayoutParams.gravity = (Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
			else if (paramAdsMogoLayoutPosition == ListenLayoutPosition.RIGHT_MIDDLE)
				localLayoutParams.gravity = (Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			else if (paramAdsMogoLayoutPosition == ListenLayoutPosition.LEFT_BOTTOM)
				localLayoutParams.gravity = (Gravity.LEFT | Gravity.BOTTOM);
			else if (paramAdsMogoLayoutPosition == ListenLayoutPosition.CENTER_BOTTOM)
				localLayoutParams.gravity = (Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
			else if (paramAdsMogoLayoutPosition == ListenLayoutPosition.RIGHT_BOTTOM)
				localLayoutParams.gravity = (Gravity.RIGHT | Gravity.BOTTOM);
			// addContentView places the layout over the activity's existing content instead of
			// inside a layout the caller owns.
			localActivity.addContentView(this, localLayoutParams);
		}
	}

	public ListenLayout(Activity paramActivity, String paramString,
			int paramInt, boolean paramBoolean) {
		super(paramActivity);
		init(paramActivity, paramString, 2, false, paramInt, paramBoolean);
	}

	public static boolean isAllADEnable() {
		return allAdEnabled;
	}

	/**
	 * Takes effect only for layouts initialised after the call, because init reads the flag once.
	 */
	public static void setAllADEnable(boolean paramBoolean) {
		allAdEnabled = paramBoolean;
	}

	/**
	 * Queues AdsRefreshTask with no delay on this layout's scheduler.
	 */
	public final void refreshThirtyMinutes() {
		ListenLog.d("AdsMOGO SDK", "banner thirtyMinutesRefresh");
		this.scheduler.schedule(new AdsRefreshTask(this), 0L,
				TimeUnit.SECONDS);
	}

	/**
	 * Swaps paramViewGroup2 in as the shown ad, with paramViewGroup1 as the outgoing view.
	 * paramInt2 is an ad type and paramInt3/paramInt4 are the width and height used to place the
	 * view.
	 */
	public final void pushSubView(ViewGroup paramViewGroup1, ViewGroup paramViewGroup2, int paramInt2, int paramInt3, int paramInt4)
	{
		RelativeLayout localRelativeLayout = this.superViewReference.get();
		if (localRelativeLayout != null)
		{
			this.contentGroup = paramViewGroup2;
			int i = localRelativeLayout.getChildCount();
			boolean bool = false;
			// The loop walks the children backwards, so removing one does not shift the index of
			// those still to visit. Only the incoming and outgoing views survive, and bool records
			// whether the incoming view is already attached.
			for (int j = i - 1; j >= 0; j--)
			{
				View localView = localRelativeLayout.getChildAt(j);
				if (paramViewGroup2 == localView)
				{
					bool = true;
				}
				else if ((paramViewGroup1 == null) || (paramViewGroup1 != localView))
				{
					localRelativeLayout.removeView(localView);
				}
			}
			// The transition code comes from the current config's Extra. A missing config or Extra
			// throws out of this method, because this line is not inside a try.
			int k = ((ListenLayout)localRelativeLayout).configCenter.adsMogoConfigDataList.getCurConfigData().getExtra().transition;
			if (k == 8)
			{
				// random transition: 1..7, 9 or 10
				k = 1 + Math.abs(new Random().nextInt()) % 9;
				if (k > 7) 
				{
					k++;
				}
			}
			// Transition 0 is forced when the controller's current ad type equals paramInt2 and
			// both are 35.
			if ((this.core != null) && (this.core.getCurrentAdType() == paramInt2) && (paramInt2 == 35)) 
			{
				k = 0;
			}
			// With no transition, the outgoing view is removed at once; otherwise the first bridge
			// web view, the view itself or a direct child, is told about the coming transition.
			if (k == 0) {
				removeView(paramViewGroup1);
			} else if (!(paramViewGroup2 instanceof ListenBridgeWebView)) {
				int m = paramViewGroup2.getChildCount();
				for (int n = 0; n < m; n++) {
					View localObject2 = paramViewGroup2.getChildAt(n);
					if ((localObject2 instanceof ListenBridgeWebView)) 
					{
						((ListenBridgeWebView)localObject2).jsBridge.beforeTransition((ListenBridgeWebView)localObject2, k, getTransitionResult());
						break;
					}
				}
			} else {
				((ListenBridgeWebView)paramViewGroup2).jsBridge.beforeTransition((ListenBridgeWebView)paramViewGroup2, k, getTransitionResult());
			}
			
			// Only a view that is not yet a child is added, at index 0 and centred, because
			// addRule(13, -1) is CENTER_IN_PARENT. It is first detached from any previous parent,
			// since addView rejects a view that already has one.
			if (!bool) {
				RelativeLayout.LayoutParams localLayoutParams;
				localLayoutParams = new RelativeLayout.LayoutParams(paramInt3, paramInt4);
				localLayoutParams.addRule(13, -1);
				try {
					ViewParent localObject = paramViewGroup2.getParent();
					if (localObject != null) {
						ViewGroup vp = (ViewGroup) localObject;
						vp.removeView(paramViewGroup2);
					}
					localRelativeLayout.addView(paramViewGroup2, 0, localLayoutParams);
				} catch (Exception e) {
					ListenLog.e("AdsMOGO SDK", "adsmogolayout pushSubView err: " + e);
				}
			}

			Object localObject1=null;
			if (k != 0)
			{
				// Codes 1, 2, 9 and 10 animate the whole layout as a FlipAnimation and set
				// transitioning. The other codes animate the old view out and the new view in
				// separately.
				if (k==9 || k== 10 || k== 1 || k==2) {
					localObject1 = ((ListenLayout)localRelativeLayout).createAnimation(localRelativeLayout, k, true);
					localRelativeLayout.clearAnimation();
			        ((FlipAnimation)localObject1).setListener(new FadeListener(this, paramViewGroup1));
			        ((Animation)localObject1).setAnimationListener(new LayoutAnimationListener(this, null));
			        ((FlipAnimation)localObject1).setFillAfter(true);
			        this.transitioning = true;
			        localRelativeLayout.startAnimation((Animation)localObject1);
				} else {
					if (paramViewGroup1 != null)
					{
						localObject1 = ((ListenLayout)localRelativeLayout).createAnimation(paramViewGroup1, k, false);
						this.currentView.clearAnimation();
					    paramViewGroup1.startAnimation((Animation)localObject1);
					}
					if (paramViewGroup2 != null)
					{
						localObject1 = ((ListenLayout)localRelativeLayout).createAnimation(paramViewGroup2, k, true);
						((Animation)localObject1).setAnimationListener(new LayoutAnimationListener(this, paramViewGroup1));
						paramViewGroup2.clearAnimation();
						paramViewGroup2.startAnimation((Animation)localObject1);
					}
				}
			}
			ListenLog.d("AdsMOGO SDK", "Added subview");
				
			Extra localExtra = this.configCenter.adsMogoConfigDataList.getCurConfigData().getExtra();
			// A close button is added only when the config turns it on and the ad type is 2 or 16.
			if (((localExtra.closeAdOn == 1) && (this.configCenter.getAdType() == 2)) || ((localExtra.closeAdOn == 1) && (this.configCenter.getAdType() == 16))) {
				try {
					Activity localActivity = activityReference.get();
					if (localActivity != null) 
					{
						if ((this.closeIcon != null) && (paramViewGroup2 != null) && (localRelativeLayout != null)) 
						{
							boolean bool1 = false;
							// The size used for the close container falls back in turn from the
							// passed size to the laid-out size, then to the measured size. It
							// counts as usable only when wider than 100 and taller than 20.
							if ((paramInt3 > 100) && (paramInt4 > 20)) 
							{

							}else {
								paramInt3 = paramViewGroup2.getWidth();
								paramInt4 = paramViewGroup2.getHeight();
								if ((paramInt3 > 100) && (paramInt4 > 20)) 
								{

								}else {
									paramInt3 = paramViewGroup2.getMeasuredWidth();
									paramInt4 = paramViewGroup2.getMeasuredHeight();
								}
							}
							if ((paramInt3 <= 100) || (paramInt4 <= 20)) 
							{
								// When no usable size is found, the ad view gets id 10001, and the
								// container spans the parent width with its right edge aligned to
								// that view.
								paramViewGroup2.setId(10001);
								this.closeContainerParams = null;
								this.closeContainerParams = new RelativeLayout.LayoutParams(-1, -2);
								this.closeContainerParams.addRule(13, -1);
								this.closeContainerParams.addRule(7, 10001);
							}else {
								bool1 = true;
								this.closeContainerParams = null;
								this.closeContainerParams = new RelativeLayout.LayoutParams(paramInt3, paramInt4);
								this.closeContainerParams.addRule(13, -1);
							}
							if ((this.closeContainer != null) && (this.closeButton != null)) 
							{
								this.closeContainer.removeView(this.closeButton);
							}
							// With a usable size, a plain RelativeLayout holds an 18 dp square
							// button pinned to its right edge; otherwise CloseButtonLayout builds
							// the container.
							if (bool1) 
							{
								this.closeContainer = null;
								this.closeContainer = new RelativeLayout(localActivity);
								// closeButtonParams is built only once, so later calls reuse the
								// first size.
								if(this.closeButtonParams==null){
									if (this.configCenter.getAdType() == 2) 
									{
										this.closeButtonParams = new RelativeLayout.LayoutParams((int)(18.0D * ListenScreenCalc.getDensity(localActivity)), (int)(18.0D * ListenScreenCalc.getDensity(localActivity)));
										this.closeButtonParams.addRule(11, -1);
										this.closeButtonParams.setMargins(0, 0, 0, 0);
									}else if (this.configCenter.getAdType() == 16) 
									{
										this.closeButtonParams = new RelativeLayout.LayoutParams((int)(18.0D * ListenScreenCalc.getDensity(localActivity)), (int)(18.0D * ListenScreenCalc.getDensity(localActivity)));
										this.closeButtonParams.addRule(11, -1);
										this.closeButtonParams.setMargins(0, 0, 0, 0);
									}
								}
								if (this.closeButton == null)
								{
									this.closeButton = null;
									this.closeButton = new Button(localActivity);
									this.closeButton.setBackgroundDrawable(this.closeIcon);
								}else {
									// A reused button is detached from its old container before
									// being added to the new one.
									ViewParent localObject2 = this.closeButton.getParent();
									if (localObject2 != null) 
									{
										((RelativeLayout)localObject2).removeAllViews();
									}
								}
								this.closeContainer.addView(this.closeButton, this.closeButtonParams);
							}else{
								this.closeContainer = null;
								this.closeContainer = new CloseButtonLayout(this, localActivity, paramViewGroup2, localRelativeLayout, localActivity);
							}
							localRelativeLayout.addView(this.closeContainer, this.closeContainerParams);
							// Besides showing the button, this sets closeButtonShown, which
							// onInterceptTouchEvent checks before hit-testing.
							setCloseButtonVisibility(View.VISIBLE);
						}
					}
				} catch (Exception localException1) {
					localException1.printStackTrace();
				}
			}

			// currentView is what the next animated swap clears as the outgoing view.
			this.currentView = paramViewGroup2;
			if ((paramViewGroup2 instanceof ListenBridgeWebView)) 
			{
				((ListenBridgeWebView)paramViewGroup2).jsBridge.onShown();
			} else {
				int m = paramViewGroup2.getChildCount();
				for (int n=0; n<m; n++) {
					View localObject2 = paramViewGroup2.getChildAt(n);
					if ((localObject2 instanceof ListenBridgeWebView)) 
					{
						((ListenBridgeWebView)localObject2).jsBridge.onShown();
						break;
					}
				}
			}

			if ((this.core != null) && (paramViewGroup2 != null))
			{
				// ViewCleanupThread runs only while a controller exists.
				new ViewCleanupThread(this, paramViewGroup2).start();
			}
			// The matching afterTransition call goes to the same bridge web view as
			// beforeTransition, and only when a transition ran.
			if (k != 0) {
				if(!(paramViewGroup2 instanceof ListenBridgeWebView)){
					int x = paramViewGroup2.getChildCount();
					for (int y=0; y<x; y++) {
						View localObject2 = paramViewGroup2.getChildAt(y);
						if ((localObject2 instanceof ListenBridgeWebView)) 
						{
							((ListenBridgeWebView)localObject2).jsBridge.afterTransition((ListenBridgeWebView)localObject2, k, getTransitionResult());
							break;
						}
					}
				}
				else
					((ListenBridgeWebView)paramViewGroup2).jsBridge.afterTransition((ListenBridgeWebView)paramViewGroup2, k, getTransitionResult());
			}
		}
	}

	@Override
	public void addMogoView(ViewGroup paramViewGroup, RelativeLayout.LayoutParams paramLayoutParams) {
		addView(paramViewGroup, 0, paramLayoutParams);
	}

	/**
	 * Maps the configured transitionResult. 3 becomes a random 0 or 1 and 2 becomes 1, while any
	 * other value passes through unchanged.
	 */
	public final int getTransitionResult() {
		int i = this.configCenter.adsMogoConfigDataList.getCurConfigData().getExtra().transitionResult;
		if (i == 3)
			i = Math.abs(new Random().nextInt()) % 2;
		else if (i == 2)
			i = 1;
		return i;
	}

	public final void closeMogoDialog() {
		if (this.listener != null)
			this.listener.onCloseMogoDialog();
	}

	/**
	 * Shuts down the scheduler, then destroys and drops the controller so later calls see a null
	 * core, and empties CacheUtil.
	 */
	public void clearThread() {
		ListenLog.d("AdsMOGO SDK", "Thread Is Cleaning");
		if (this.scheduler != null) {
			this.scheduler.shutdown();
			this.scheduler.shutdownNow();
		}
		if (this.core != null) {
			this.core.cancelTasks();
			this.core.destroy();
			this.core = null;
		}
		CacheUtil.clear();
	}

	public final ListenListener getListener() {
		return this.listener;
	}

	@Override
	public WeakReference<Activity> getActivityReference() {
		return activityReference;
	}

	@Override
	public boolean getDownloadIsShowDialog() {
		return downloadIsShowDialog;
	}

	@Override
	public Handler getHandler() {
		return handler;
	}

	@Override
	public boolean getIsOtherSizes() {
		return isOtherSizes;
	}

	@Override
	public ListenConfigCenter getListenConfigCenter() {
		return configCenter;
	}

	@Override
	public TaskScheduler getScheduler() {
		return scheduler;
	}

	public boolean isADEnable() {
		return adEnabled;
	}

	/**
	 * Returns true only while both weak references still resolve and the activity is not
	 * finishing. Any exception returns false.
	 */
	@Override
	public boolean isGetinfoRefresh() {
		try {
			if ((this.adsMogoLayoutReference != null)
					&& (this.adsMogoLayoutReference.get() != null)
					&& (this.activityReference != null)
					&& (this.activityReference.get() != null)
					&& (!this.activityReference.get().isFinishing())) {
				return true;
			}
		} catch (Exception localException) {

		}
		return false;
	}

	/**
	 * Called once configuration is ready. It queues the controller load, marks info as finished,
	 * tells the listener and re-checks whether rotation may start.
	 */
	@Override
	public void isReadyLoadAd() {
		ListenLog.d_developer("AdsMOGO SDK", "getInfo finish");
		this.scheduler.schedule(new ControllerLoadTask(this, this), 0L,
				TimeUnit.SECONDS);
		this.infoFinishFlag = true;
		if (this.listener != null)
			this.listener.onInitFinish();
		updateAdViewState();
	}

	@Override
	public void isSplashNotGetInfo() {

	}

	/**
	 * On a press (ACTION_DOWN), a hit on the shown close button is handled here, and every other
	 * press goes to the controller as onTouchDown. The event is never consumed, so children still
	 * receive it.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent paramMotionEvent) {
		if (paramMotionEvent.getAction() == MotionEvent.ACTION_DOWN) {
			Extra localExtra = null;
			if (this.adsMogoLayoutReference != null) {
				ListenLayout localObject = null;
				try {
					localObject = this.adsMogoLayoutReference.get();
					if (localObject != null) {
						localExtra = localObject.configCenter.adsMogoConfigDataList.getCurConfigData().getExtra();
					}
				} catch (Exception localException) {

				}
				
				if ((localExtra != null) && (localObject != null)
						&& (localExtra.closeAdOn == 1) && (closeButtonShown)
						&& (this.closeButton != null)) {
					boolean isClose = false;

					Rect localRect1 = new Rect();
					this.closeButton.getGlobalVisibleRect(localRect1);
					Rect localRect2 = new Rect();
					localObject.getGlobalVisibleRect(localRect2);
					// The button's screen rectangle is shifted into this layout's coordinates,
					// because getX/getY are relative to the view receiving the event. For example,
					// a button top of 300 on a layout top of 280 gives f1 = 20.
					float f1 = localRect1.top - localRect2.top;
					float f2 = localRect1.bottom - localRect2.top;
					float f3 = localRect1.left - localRect2.left;
					float f4 = localRect1.right - localRect2.left;
					float f5 = paramMotionEvent.getX();
					float f6 = paramMotionEvent.getY();
					// touch falls on the close button
					if ((f6 >= f1) && (f6 <= f2) && (f5 >= f3) && (f5 <= f4)) {
						if (this.listener != null) {
							isClose = this.listener.onCloseAd();
						} else {
							isClose = false;
						}
						// The layout hides itself unless the listener returns true from onCloseAd;
						// with no listener it always hides.
						if(!isClose) {
							localObject.setVisibility(View.GONE);
						}

						// This branch assumes contentGroup was set by an earlier pushSubView; the
						// bridge web view is then told whether the listener handled the close.
						if(!(this.contentGroup instanceof ListenBridgeWebView)){
							int i = this.contentGroup.getChildCount();
							for (int j = 0; j < i; j++) {
								View localObject2 = this.contentGroup.getChildAt(j);
								if ((localObject2 instanceof ListenBridgeWebView)) {
									((ListenBridgeWebView) localObject2).jsBridge.onClose(isClose);
									break;
								}
							}
						}
						else {
							((ListenBridgeWebView) this.contentGroup).jsBridge.onClose(isClose);
						}
						// A close hit returns here, so the controller's onTouchDown is skipped for
						// that press.
						return super.onInterceptTouchEvent(paramMotionEvent);
					}
				}
			}
			if (this.core != null)
				this.core.onTouchDown();
		}
		return super.onInterceptTouchEvent(paramMotionEvent);
	}

	/**
	 * A value of 0 is View.VISIBLE; any other value counts as hidden and pauses rotation through
	 * updateAdViewState.
	 */
	@Override
	protected void onVisibilityChanged(View paramView, int paramInt) {
		ListenLog.d("AdsMOGO SDK", "layout onVisibilityChanged");
		if (paramInt == 0) {
			this.adViewVisibleFlag = true;
		} else {
			this.adViewVisibleFlag = false;
		}
		updateAdViewState();
		super.onVisibilityChanged(paramView, paramInt);
	}

	@Override
	public void onWindowFocusChanged(boolean paramBoolean) {
		// Focus loss pauses rotation and focus gain may restart it, both through
		// updateAdViewState.
		this.windowFocusFlag = paramBoolean;
		ListenLog.d("AdsMOGO SDK", "layout onWindowFocusChanged");
		updateAdViewState();
	}

	@Override
	protected void onWindowVisibilityChanged(int paramInt) {
		ListenLog.d("AdsMOGO SDK", "layout onWindowVisibilityChanged");
		// windowVisibleFlag starts false, so no rotation starts before the first VISIBLE call
		// here.
		if (paramInt == 0) {
			this.windowVisibleFlag = true;
		} else {
			this.windowVisibleFlag = false;
		}
		updateAdViewState();
	}

	/**
	 * Manual refresh works only after configuration has finished and when manual refresh is on
	 * with cycleTime of at least 30000. The controller must also be stopped and all visibility
	 * flags set, otherwise the failure is just logged.
	 */
	public void refreshAd() {
		try {
			if (!infoFinishFlag) {
				ListenLog.e("AdsMOGO SDK", "getInfoFinishFlag is false,call refreshAd fail");
			} else if ((this.configCenter != null) && (this.configCenter.isManualRefresh())
					&& (this.configCenter.adsMogoConfigDataList.getCurConfigData().getExtra().cycleTime >= 30000)) {
				if ((this.core != null) && (!this.core.isStop)) {
					ListenLog.e("AdsMOGO SDK", "Banner is requesting, call refreshAd fail");
				} else if ((windowFocusFlag) && (windowVisibleFlag) && (adViewVisibleFlag) && (activityStateFlag) && (infoFinishFlag)) {
					this.handler.post(new RotateStartTask(this));
					ListenLog.i("AdsMOGO SDK", "Banner call refreshAd success");
				} else {
					ListenLog.e("AdsMOGO SDK", "windowFocusChangedFlag:"+ windowFocusFlag + ",activityStateFlag:"
									+ activityStateFlag + ",windowVisibilityFlag:"
									+ windowVisibleFlag + ",adViewVisibilityFlag:"
									+ adViewVisibleFlag + ",getInfoFinishFlag:"
									+ infoFinishFlag + ", call refreshAd fail");
				}
			} else {
				ListenLog.e("AdsMOGO SDK", "Banner is not ManualRefresh mode,call refreshAd fail");
			}
		} catch (Exception e) {
			ListenLog.e("AdsMOGO SDK", "Banner refreshAd Exception:" + e.getMessage());
		}
	}

	/**
	 * Unlike setAllADEnable, this instance flag changes visibility at once, which in turn pauses
	 * or resumes rotation through onVisibilityChanged.
	 */
	public void setADEnable(boolean enabled) {
		this.adEnabled = enabled;
		if (this.adEnabled)
			setVisibility(View.VISIBLE);
		else
			setVisibility(View.GONE);
	}

	/**
	 * Does nothing when no button exists yet. closeButtonShown follows the button's visibility,
	 * where 0 is VISIBLE.
	 */
	@Override
	public void setCloseButtonVisibility(int paramInt) {
		if (this.closeButton != null) {
			this.closeButton.setVisibility(paramInt);
			if (paramInt == 0) {
				this.closeButtonShown = true;
			} else {
				this.closeButtonShown = false;
			}
		}
	}

	/**
	 * The controller takes this listener only if it has none, so an earlier controller listener is
	 * kept.
	 */
	public void setListenListener(ListenListener listener) {
		this.listener = listener;
		if ((this.core != null) && (this.core.getListener() == null))
			this.core.setListener(listener);
	}

	@Override
	public void setVisibility(int paramInt) {
		ListenLog.d("AdsMOGO SDK", "adsmogoLayout setVisibility" + paramInt);
		clearAnimation();
		super.setVisibility(paramInt);
	}

	/**
	 * Central gate for rotation. When all five flags are true and the controller is absent or
	 * stopped, rotation starts unless manual refresh with cycleTime of at least 30000 is on. When
	 * any flag is false, a live controller is paused.
	 */
	final void updateAdViewState() {
		ListenLog.d("AdsMOGO SDK", "ListenLayout changeAdviewState");
		ListenLog.d("AdsMOGO SDK", "windowFocusChangedFlag>"
				+ this.windowFocusFlag + "<windowVisibilityFlag>"
				+ this.windowVisibleFlag + "<activityStateFlag>"
				+ this.activityStateFlag + "<adViewVisibilityFlag>"
				+ this.adViewVisibleFlag + "<getInfoFinishFlag>"
				+ this.infoFinishFlag + "<adsMogoCore>" + core);
		if (core != null) {
			ListenLog.d("AdsMOGO SDK", "ListenLayout isStop " + core.isStop);
		}
		if ((this.windowFocusFlag) && (this.windowVisibleFlag)
				&& (this.adViewVisibleFlag)
				&& (this.infoFinishFlag && this.activityStateFlag)) {
			if ((this.core == null) || ((this.core != null) && (this.core.isStop))) {
				try {
					if ((this.configCenter != null)
							&& ((!this.configCenter.isManualRefresh())
							|| (this.configCenter.adsMogoConfigDataList
									.getCurConfigData().getExtra().cycleTime < 30000))) {
						ListenLog
								.i("AdsMOGO SDK", "Banner is not ManualRefresh mode \uff01");
						this.handler.post(new RotateStartTask(this));
					} else {
						ListenLog
								.i("AdsMOGO SDK", "Banner is ManualRefresh mode \uff01");
					}
				} catch (Exception localException) {
					// If reading the config throws, for example with no current config data,
					// rotation starts anyway.
					this.handler.post(new RotateStartTask(this));
				}
			}
		} else if (core != null) {
			core.pauseRotation();
		}
	}

	/**
	 * The Handler is bound to the thread that constructs the layout, normally the main thread, and
	 * RotateStartTask is posted to it.
	 */
	public final Handler handler = new Handler();
	public final TaskScheduler scheduler = new TaskScheduler();
	public WeakReference<RelativeLayout> superViewReference;
	Button closeButton = null;
	RelativeLayout.LayoutParams closeButtonParams = null;
	RelativeLayout closeContainer = null;
	private RelativeLayout.LayoutParams closeContainerParams = null;
	private boolean adEnabled = true;
	public boolean downloadIsShowDialog = false;
	public boolean isOtherSizes = true;
	private boolean closeButtonShown = true;
	/**
	 * Format template for the XML attribute namespace; the %s is filled with a fixed word in the
	 * inflation constructor.
	 */
	private String urlTemplate = "http://www.%s.com";
	ViewGroup currentView = null;

	/**
	 * Set while a whole-layout flip animation runs and reset by clearTransitioning.
	 */
	boolean transitioning = false;

	private boolean windowFocusFlag = true;

	public ListenLayout(Activity activity, String appId, int paramInt2) {
		super(activity);
		init(activity, appId, 2, false, paramInt2, false);
	}

	/**
	 * Only Banner and Custom types with a positive width and height reach init, as types 2 and 16.
	 * Any other combination leaves the layout without init.
	 */
	public ListenLayout(Activity activity, String appId,
			int width, int height, ListenType paramAdType, boolean paramBoolean) {
		super(activity);
		if ((width > 0) && (height > 0)) {
			if (paramAdType == ListenType.Banner) {
				init(activity, appId, 2, false,
						width, height, paramAdType,
						paramBoolean, 0, false);
			} else if (paramAdType == ListenType.Custom) {
				init(activity, appId, 16, false, width,
						height, paramAdType, paramBoolean, 0,
						false);
			}
		} else
			Log.e("AdsMOGO SDK", "width or height <= 0");
	}

	private boolean windowVisibleFlag = false;

	public ListenLayout(Activity activity, String appId) {
		super(activity);
		init(activity, appId, 2, false, 0, false);
	}
	
	/**
	 * Resets the flag on the given layout; the boolean argument is unused and the result is always
	 * false.
	 */
	static boolean clearTransitioning(ListenLayout paramAdsMogoLayout, boolean paramBoolean)
	  {
	    paramAdsMogoLayout.transitioning = false;
	    return false;
	  }
	
	
	  /**
	   * Only one delayed removal is pending at a time: any earlier timer is cancelled before
	   * DelayedRemoveTask is scheduled 820 ms later.
	   */
	  static void scheduleDelayedRemove(ListenLayout paramAdsMogoLayout, ViewGroup paramViewGroup)
	  {
	    paramAdsMogoLayout.cancelTimer();
	    paramAdsMogoLayout.timer = new Timer();
	    paramAdsMogoLayout.timer.schedule(new DelayedRemoveTask(paramAdsMogoLayout, paramViewGroup), 820L);
	  }

	  /**
	   * Skips the lookup when the activity has already been collected.
	   */
	  static void loadInstalledApps(ListenLayout paramAdsMogoLayout)
	  {
	    Context localContext = paramAdsMogoLayout.activityReference.get();
	    if (localContext != null)
	    {
	      RepeatCheck.getInstalledApps(localContext);
	    }
	  }
	
	Timer timer;
	
	/**
	 * Cancelling and nulling the timer lets scheduleDelayedRemove and cancelTimer be called
	 * repeatedly without leaving old timers running.
	 */
	final void cancelTimer()
	  {
	    if (this.timer != null)
	    {
	      this.timer.cancel();
	      this.timer = null;
	    }
	  }
}
