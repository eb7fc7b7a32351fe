/*
 * Base link of the configuration-source chain and the entry point for a refresh. startRefresh
 * captures the activity and config center, then calls refreshConfig directly for splash ads (type
 * 32) and passes itself to CacheUtil.load as a ConfigRefreshListener for other types.
 * refreshConfig submits a ConfigRefreshRunnable to the interface's scheduler with no delay, and
 * that runnable fills the step, offline-source and timer fields declared here.
 */
package com.brinotia.listen.controller.adsmogoconfigsource;

import android.app.Activity;

import com.brinotia.listen.itl.ListenConfigInterface;
import com.brinotia.listen.util.CacheUtil;
import com.brinotia.listen.util.ConfigRefreshListener;
import com.brinotia.listen.util.L;
import com.brinotia.listen.util.TaskScheduler;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

/**
 * 配置文件的聚合类
 */
public class ListenConfigSource implements ConfigRefreshListener {

  //GetInfo定时器
  Timer getInfoTimer;
  //开屏getInfo定时器
  Timer splashTimer;
  //开屏getInfoTimerTask
  TimerTask splashTimerTask = null;
  //下一个配置来源
  public ListenConfigSource next;
  ListenConfigSource offlineSource;

  //普通模式获取配置的顺序：ram rom getinfo file
  ListenConfigSource normalStep1;
  ListenConfigSource normalStep2;
  ListenConfigSource normalStep3;
  //快速模式获取配置的顺序：ram rom getinfo file
  ListenConfigSource expressStep1;
  ListenConfigSource expressStep2;
  ListenConfigSource expressStep3;

  protected ListenConfigInterface configInterface;
  ListenConfigCenter configCenter;
  Activity activity;
  
  public ListenConfigSource(ListenConfigInterface configInterface) {
    this.configInterface = configInterface;
  }

  /**
   * Can be called when no timer exists. Cancel failures are ignored and the field is always
   * cleared, so the next failure path can create a fresh timer.
   */
  final void destroyGetInfoTimer() {
    L.d("AdsMOGO SDK", "destroyGetInfoTimer");
    if (getInfoTimer != null) {
      try {
        getInfoTimer.cancel();
      } catch (Exception e) {
      }
      getInfoTimer = null;
    }
  }
  public void startRefresh() {

    if (configInterface != null) {
      WeakReference<Activity> weakReference = configInterface.getActivityReference();
      if (weakReference == null) {
        L.e("AdsMOGO SDK", "weakReference is null");
        return;
      }
      activity = weakReference.get();
      if (activity == null) {
        L.e("AdsMOGO SDK", "activity is null");
        return;
      }
      configCenter = configInterface.getListenConfigCenter();
      // Splash skips the cache loader and goes straight to the scheduled refresh.
      if (configCenter.getAdType() == 32) {//开屏广告
        refreshConfig();
      } else {
        new CacheUtil().load(this, activity.getApplicationContext());
      }

    } else {
      L.e("AdsMOGO SDK", "adsMogoConfigInterface is null");
      return;
    }
  }

  @Override
  public final void refreshConfig() {
    // Without a scheduler no refresh runs, so no source is built and no retry timer is set.
    TaskScheduler scheduler = configInterface.getScheduler();
    if (scheduler == null) {
      L.e("AdsMOGO SDK", "scheduler is null");
      return;
    }

    scheduler.schedule(new ConfigRefreshRunnable(this), 0, TimeUnit.SECONDS);

  }
}
