/*
 * Loads configuration from local storage through ListenAdHelper.loadConfig for the center's appid,
 * ad type and country code. On a miss it clears ListenUtil.hasRomConfig and hands off to the next
 * source at once. On a hit it sets the flag, attaches the browser list, puts the data into the
 * center's list and caches it under the key RamSourceFast reads. It then schedules a
 * RefreshRunnable so the next source still runs afterward. For splash ads it also starts a
 * one-second timer whose SplashTimerTask clears ListenUtil.splashPending.
 */
package com.brinotia.listen.controller.adsmogoconfigsource.fast;

import android.app.Activity;

import com.brinotia.listen.ads.ListenAdHelper;
import com.brinotia.listen.controller.adsmogoconfigsource.ListenConfigCenter;
import com.brinotia.listen.controller.adsmogoconfigsource.ListenConfigData;
import com.brinotia.listen.controller.adsmogoconfigsource.ListenConfigSource;
import com.brinotia.listen.itl.ListenConfigInterface;
import com.brinotia.listen.util.L;
import com.brinotia.listen.util.ListenUtil;
import com.brinotia.listen.util.TaskScheduler;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public final class RomSourceFast extends ListenConfigSource {

    public RomSourceFast(ListenConfigInterface paramAdsMogoConfigInterface) {
        super(paramAdsMogoConfigInterface);
    }

    /**
     * Package-visible so SplashTimerTask can cancel this timer from inside its own run.
     */
    Timer timer = null;
    private TimerTask timerTask = null;

    @Override
    public final void startRefresh() {
	if (configInterface == null) {
	    L.i("AdsMOGO SDK", "ListenConfigRomSourceFast refreshConfig adsMogoConfigInterface is null");
	    return;
	}
	
	ListenConfigCenter listenConfigCenter = configInterface.getListenConfigCenter();
	if (listenConfigCenter == null) {
	    L.e("AdsMOGO SDK", "configCenter is null");
	    return;
	}
	
	if (listenConfigCenter.adsMogoConfigDataList == null) {
	    L.i("AdsMOGO SDK", "ListenConfigRomSourceFast refreshConfig adsMogoConfigDataList is null");
	    return;
	}

	// The activity is held weakly and may already be collected, so both the reference and its
	// target are checked before loadConfig needs them.
	WeakReference<Activity> weakReference = this.configInterface.getActivityReference();
	if (weakReference == null) {
	    L.e("AdsMOGO SDK", "weakReference is null");
	    return;
	}

	Activity activity = (Activity) weakReference.get();
	if (activity == null) {
	    L.i("AdsMOGO SDK", "ListenConfigRomSourceFast refreshConfig adsMogoLayout is null");
	    return;
	}
	String appid = listenConfigCenter.getAppid();
	int adType = listenConfigCenter.getAdType();
	String countryCode = listenConfigCenter.getCountryCode();
	ListenConfigData configData = ListenAdHelper.loadConfig(activity, appid, adType + "", countryCode);

	if (configData == null) {
	    L.i("AdsMOGO SDK", "rom is null");
	    ListenUtil.hasRomConfig = false;
	    if (null != this.next)
		this.next.startRefresh();
	    return;
	} 
	ListenUtil.hasRomConfig = true;
	// 32 is the splash ad type
	if (listenConfigCenter.getAdType() == 32) {
	    // Any earlier timer is cancelled before it is replaced, so repeated refreshes leave only
	    // one pending splash task.
	    if (timer != null)
		timer.cancel();
	    timer = new Timer();
	    timerTask = new SplashTimerTask(this);
	    timer.schedule(timerTask, 1000);
	}
	L.i("AdsMOGO SDK", "rom not is null");
	configData.setMogoJs(ListenAdHelper.loadBrowserList(activity));
	listenConfigCenter.adsMogoConfigDataList.setConfigData(configData);
	// The cache key is appid + adType + countryCode, the same key that RamSourceFast and
	// RamSourceNormal look up.
	ListenConfigCenter.configCache.put(
	appid + adType + countryCode, configData);

	// The next source runs on the scheduler with zero delay rather than inline. Without a
	// scheduler the chain ends here with the stored data in place.
	TaskScheduler ts = this.configInterface.getScheduler();
	if (ts != null) {
	    String timestamp = configData.getExtra().timestamp;
	    ts.schedule(new RefreshRunnable(this, timestamp, this), 0,
		    TimeUnit.SECONDS);

	}

    }

}
