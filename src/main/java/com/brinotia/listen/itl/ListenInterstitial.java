/*
 * Controls an interstitial or video ad for an activity. Construction checks manifest
 * registrations, records the service state in ListenUtil, starts a preload thread and schedules an
 * init task. When config info arrives, isReadyLoadAd schedules a request task, creates the core
 * and starts rotation unless manual refresh is active with insc of 30000 or more. The public show,
 * cancel, load, pause, resume and close calls are forwarded to the core and do nothing while it is
 * null. A state listener set before the core exists is held and handed over when the core is
 * created.
 */
package com.brinotia.listen.itl;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.brinotia.listen.adapter2.ListenAdapter;
import com.brinotia.listen.ads.ListenWebView;
import com.brinotia.listen.controller.adsmogoconfigsource.ListenConfigCenter;
import com.brinotia.listen.controller.service.CountService;
import com.brinotia.listen.controller.service.UpdateService;
import com.brinotia.listen.util.CacheUtil;
import com.brinotia.listen.util.L;
import com.brinotia.listen.util.ListenUtil;
import com.brinotia.listen.util.ListenUtilTool;
import com.brinotia.listen.util.TaskScheduler;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

public class ListenInterstitial implements ListenConfigInterface{

	/**
	 * Null until isReadyLoadAd runs, which is why every forwarding method checks it first.
	 */
	private ListenInterstitialCore core;

	private ListenInterstitialListener listener;

	/**
	 * Held weakly, so get() can return null after the activity is collected, and readers check for
	 * that.
	 */
	public WeakReference<Activity> activityReference;
	
	/**
	 * Only buffers a listener until the core exists; later calls to the setter go straight to the
	 * core and leave this field stale.
	 */
	private ListenInterstitialStateListener stateListener;

	public boolean downloadIsShowDialog = false;
	
	/**
	 * May stay null, and setShowMask creates one on demand.
	 */
	public ListenConfigCenter configCenter;
	/**
	 * Created with no explicit Looper, so the instance must be built on a thread that has one,
	 * such as the main thread.
	 */
	public final Handler handler = new Handler();
	/**
	 * Shared with the init and request tasks through getScheduler.
	 */
	public final TaskScheduler scheduler = new TaskScheduler();
	/**
	 * Video variant: adType 3, with the layout forwarded to the init task.
	 */
	public ListenInterstitial(Activity activity, String keyString,
			ViewGroup layout, boolean isManualRefresh) {
		initialize(activity, keyString, isManualRefresh, 3, layout);
	}

	/**
	 * Plain interstitial: adType 1, with no layout.
	 */
	public ListenInterstitial(Activity activity, String appId, boolean isManualRefresh) {
		L.i("AdsMOGO SDK", "ListenInterstitial isManualRefresh\uff1a" + isManualRefresh);
		initialize(activity, appId, isManualRefresh, 1, null);
	}

	// adType 3 is the video ad, adType 1 the plain interstitial
	private void initialize(Activity activity, String appId, boolean isManualRefresh, int adType, ViewGroup layout) {
		L.i("AdsMOGO SDK", "ListenInterstitial isManualRefresh\uff1a" + isManualRefresh);
		// Resolves to the outermost parent activity, which is the one stored in activityReference
		// below.
		Activity topActivity = getTopActivity(activity);
		if (adType == 3) {
			L.d_developer("AdsMOGO SDK", "Welcome to use MogoVideo SDK 1.6.3\nYour appId is "
					+ appId);
		} else if (adType == 1) {
			L.d_developer("AdsMOGO SDK", "Welcome to use MogoInterstitial SDK 1.6.3\nYour appId is "
					+ appId);
		}
		L.d("AdsMOGO SDK", "Internal version number :337");
		
		activityReference = new WeakReference<Activity>(topActivity);

		// Only warns, through logs and a long toast, when ListenWebView does not resolve; any
		// exception here is ignored.
		if (activity != null) {
			try {
				Intent tempIntent = new Intent(activity, ListenWebView.class);
				PackageManager pm = activity.getPackageManager();
				ResolveInfo info = pm.resolveActivity(tempIntent, 0);
				if (info == null) {
					Log.e("AdsMOGO SDK",
							"You havn't register ListenWebView at AndroidManifest");
					Log.e("AdsMOGO SDK",
							"You havn't register ListenWebView at AndroidManifest");
					Log.e("AdsMOGO SDK",
							"You havn't register ListenWebView at AndroidManifest");
					Log.e("AdsMOGO SDK",
							"You havn't register ListenWebView at AndroidManifest");
					Log.e("AdsMOGO SDK",
							"You havn't register ListenWebView at AndroidManifest");
					Log.e("AdsMOGO SDK",
							"You havn't register ListenWebView at AndroidManifest");
					Toast.makeText(
							activity,
							"You havn't register ListenWebView at AndroidManifest",
							Toast.LENGTH_LONG).show();
				}
			} catch (Exception exception) {

			}
		}
		
		Intent mIntent = new Intent(activity, UpdateService.class);
		Intent mIntent1 = new Intent(activity, CountService.class);
		PackageManager manager = activity.getPackageManager();
		ResolveInfo info = manager.resolveService(mIntent, 0);
		ResolveInfo info1 = manager.resolveService(mIntent1, 0);
		// Sets the process-wide cpaServiceState to "1" if either service is unresolved and to "0"
		// only when both resolve.
		if (info == null || info1 == null) {
			L.e("AdsMOGO SDK", "cpaServiec  is not configured");
			ListenUtil.cpaServiceState = "1";
		} else {
			L.d("AdsMOGO SDK", "cpaServiec  is  configured");
			ListenUtil.cpaServiceState = "0";
		}
		
		// The preload runs on its own thread while init goes through the scheduler with zero
		// delay, so their relative order is not fixed.
		new Thread(new ListenInterstitialPreloadTask(this, appId, activity)).start();
		scheduler.schedule(new ListenInterstitialInitTask(this, this, appId, isManualRefresh, adType, layout), 0, TimeUnit.SECONDS);
		
		ListenUtilTool.checkBaiduSdkVersion(activity);
	}

	
	public final ListenInterstitialListener getListenInterstitialListener() {
		return listener;
	}


	public final void loadInterstitial() {
		if (core != null) {
			L.d("AdsMOGO SDK","interstitialMogoS");
			// Does nothing until the core exists, that is, before config info has loaded.
			core.startInterstitial(true);
		}
	}

	public void changeCurrentActivity(Activity activity) {
		if (activity != null) {
			activity = getTopActivity(activity);
			// Replaces the reference when it was cleared or points to a different activity, then
			// asks the core to rebind.
			if ((activityReference == null | activityReference.get() == null | activityReference
					.get() != activity)) {
				activityReference = null;
				activityReference = new WeakReference<Activity>(activity);
				if (core != null) {
					L.i("AdsMOGO SDK","changeCurrentActivity");
					core.refreshActivity();
				}
			}
		}
	}
	
	public void changeCurrentVideoViewGroup(ViewGroup videoView) {
		L.i("AdsMOGO SDK","changeCurrentVideoViewGroup");
		// Swaps the view only when a config center exists and the view actually differs.
		if (videoView != null && configCenter != null && configCenter.getView() != videoView) {
			configCenter.setView(videoView);
		}
	}
	
	/**
	 * Static: it empties process-wide caches, so it affects every instance.
	 */
	public static void clear() {
		L.d_developer("AdsMOGO SDK", "cache Is Cleaning");
		if (ListenConfigCenter.splashConfigCache != null
				&& !ListenConfigCenter.splashConfigCache.isEmpty()) {
			ListenConfigCenter.splashConfigCache.clear();
		}
		CacheUtil.clear();
		
		ListenAdapter.mogoAdapterList.clear();
	}
	
    /**
     * Stops the scheduler that runs the init and request tasks, so it belongs at the end of this
     * instance's use.
     */
    public void clearThread() {
    	 L.d("AdsMOGO SDK", "Thread Is Cleaning");
		if (scheduler != null) {
			scheduler.shutdown();
			scheduler.shutdownNow();
		}
	}

    public void interstitialShow(boolean isLive){
    	if (core != null) {
    		L.d("AdsMOGO SDK","InterstitialShow isWait" + isLive);
			core.show(isLive);
		}
    }
    
    public void interstitialCancel(){
    	if (core != null) {
    		L.d("AdsMOGO SDK","InterstitialCancel");
			// Clears the waiting flag before cancelling.
			core.setWaiting(false);
			core.cancel();
		}
    }
    
    public void pauseVideoAD() {
    	if (core != null) {
			core.pauseVideo();
		}
    }
    
    public void resumeVideoAD()
    {
    	if (core != null) {
			core.resumeVideo();
		}
    }
    
	public void refreshAd() {
		try {
			// Refresh is allowed only after info has loaded, with manual refresh on and insc of
			// 30000 or more: insc 20000 is rejected even in manual mode. Any exception while
			// reading config data is logged.
			if (!infoFinished) {
				L.e("AdsMOGO SDK", "getInfoFinishFlag is false,call refreshAd fail");
			} else if (configCenter != null) {
				if (!configCenter.isManualRefresh() || 
						configCenter.adsMogoConfigDataList.getCurConfigData().getExtra().insc < 30000) {
					L.e("AdsMOGO SDK",
							"interstitial is not ManualRefresh mode,call refreshAd fail");
				} else {
					// The idle check keeps a second rotation from starting while a request is in
					// flight.
					if (core != null && core.idle) {
						core.startRotate();
					} else {
						L.e("AdsMOGO SDK",
								"interstitial is requesting, call refreshAd fail");
					}
				}
			} else {
				L.e("AdsMOGO SDK",
						"interstitial is not ManualRefresh mode,call refreshAd fail");
			}
		} catch (Exception ex) {
			L.e("AdsMOGO SDK", "interstitial refreshAd Exception:" + ex.getMessage());
		}
	}
	

	@Override
	public void isReadyLoadAd() {
		L.i("AdsMOGO SDK","getInfo finish");
		// Schedules the request, marks info as loaded and creates the core in that order; the core
		// is created only once, even on repeated calls.
		scheduler.schedule(new ListenInterstitialRequestTask(ListenInterstitial.this), 0,
				TimeUnit.SECONDS);
		infoFinished = true;
		if (core == null) {
			core = new ListenInterstitialCore(ListenInterstitial.this);
			core.setStateListener(stateListener);
		}
		
		try {
			// Because && binds tighter than ||, a null config center also skips auto-rotation,
			// while an exception while reading config falls back to rotating.
			if (null == configCenter
					|| configCenter.isManualRefresh()
					&& configCenter.adsMogoConfigDataList
							.getCurConfigData().getExtra().insc >= 30000) {
				L.i("AdsMOGO SDK", "Interstitial is ManualRefresh mode \uff01");
			} else {
				L.i("AdsMOGO SDK", "Interstitial is not ManualRefresh mode \uff01");
				core.startRotate();
			}
		} catch (Exception e) {
			core.startRotate();
		}

		if (listener != null) {
			// The listener hears about init only after rotation may already have begun.
			listener.onInitFinish();
		}
	}

	@Override
	public boolean isGetinfoRefresh() {
		try {
			// True only while the stored activity is still alive and not finishing.
			if (activityReference != null && activityReference.get() != null && !activityReference.get().isFinishing())
				return true;
		} catch (Exception e) {
			
		}
		return false;
	}
	public boolean getSateIsWait() {
		// Reports false while there is no core.
		return core != null ? core.isWaiting() : false;
	}
	
	public void setShowMask(boolean togGoe) {
		if (configCenter == null) {
			configCenter = new ListenConfigCenter();
		}
		configCenter.setShowMask(togGoe);
	}
	
	@Override
	public void setCloseButtonVisibility(int stateID) {

	}

	@Override
	public void isSplashNotGetInfo() {
		
	}

	@Override
	public boolean getIsOtherSizes() {
		return false;
	}
	
	@Override
	public void addMogoView(ViewGroup view, RelativeLayout.LayoutParams layoutParams) {
	}
	
	// walks up to the outermost parent activity, falls back to the given one on failure
	private Activity getTopActivity(Activity activity) {
		Activity top = activity;
		try {
			while (top.isChild() ) {
				top = top.getParent();
			}
			return top;
		} catch (Exception e) {
		}
		return activity;
	}
	
	/**
	 * Set only in isReadyLoadAd and never reset, and it gates refreshAd.
	 */
	private boolean infoFinished = false;
	
	@Override
	public ListenConfigCenter getListenConfigCenter() {
		return configCenter;
	}

	@Override
	public WeakReference<Activity> getActivityReference() {
		return activityReference;
	}

	@Override
	public TaskScheduler getScheduler() {
		return scheduler;
	}

	@Override
	public boolean getDownloadIsShowDialog() {
		return downloadIsShowDialog;
	}

	@Override
	public Handler getHandler() {
		return handler;
	}

	public void setListenInterstitialStateListener(ListenInterstitialStateListener stateListener) {
		
		// Once the core exists the listener goes straight to it and is not buffered.
		if (core != null) {
			core.setStateListener(stateListener);
		} else {
			this.stateListener = stateListener;
		}
	}

	public void setListenInterstitialListener(ListenInterstitialListener listener) {
		this.listener = listener;
	}
	
	public void closeListenInterstitial() {
		if (core != null) {
			core.close();
		}
	}
}
