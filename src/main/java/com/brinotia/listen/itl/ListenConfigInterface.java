/*
 * Contract between an ad controller and its tasks: it exposes the config center, a weak activity
 * reference, the scheduler and handler, and it receives callbacks when config info is ready.
 * ListenInterstitial implements it with several members as no-ops.
 */
package com.brinotia.listen.itl;

import android.app.Activity;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.brinotia.listen.controller.adsmogoconfigsource.ListenConfigCenter;
import com.brinotia.listen.util.TaskScheduler;

import java.lang.ref.WeakReference;

public interface ListenConfigInterface {

	public ListenConfigCenter getListenConfigCenter();

	public WeakReference<Activity> getActivityReference();

	public TaskScheduler getScheduler();

	public void addMogoView(ViewGroup view, RelativeLayout.LayoutParams layoutParams);

	public void isSplashNotGetInfo();

	/**
	 * In ListenInterstitial, this is the point where config info is treated as loaded and the ad
	 * core is created.
	 */
	public void isReadyLoadAd();

	public boolean isGetinfoRefresh();

	public boolean getDownloadIsShowDialog();

	public void setCloseButtonVisibility(int state);

	public Handler getHandler();

	public boolean getIsOtherSizes();
}
