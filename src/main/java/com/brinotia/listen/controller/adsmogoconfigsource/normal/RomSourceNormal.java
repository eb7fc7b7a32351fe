/*
 * Reads stored configuration with ListenAdHelper.loadConfig. On a hit it attaches the browser
 * list, puts the data into the center's data list and caches it under appid + adType +
 * countryCode. In both the hit and the miss case it then calls the next source, so stored data
 * serves at once while the following source can still refresh it. The guards before the load
 * return early when the interface, center, data list, activity reference or activity is missing.
 */
package com.brinotia.listen.controller.adsmogoconfigsource.normal;

import android.app.Activity;

import com.brinotia.listen.ads.ListenAdHelper;
import com.brinotia.listen.controller.adsmogoconfigsource.ListenConfigCenter;
import com.brinotia.listen.controller.adsmogoconfigsource.ListenConfigData;
import com.brinotia.listen.controller.adsmogoconfigsource.ListenConfigSource;
import com.brinotia.listen.itl.ListenConfigInterface;
import com.brinotia.listen.util.L;

import java.lang.ref.WeakReference;

public final class RomSourceNormal extends ListenConfigSource {

    public RomSourceNormal(ListenConfigInterface paramAdsMogoConfigInterface) {
        super(paramAdsMogoConfigInterface);
    }

    @Override
    public final void startRefresh() {
	if (this.configInterface == null) {
	    L.i("AdsMOGO SDK", "ListenConfigRomSourceNormal refreshConfig adsMogoConfigInterface is null");
	    return;
	}
	
	ListenConfigCenter listenConfigCenter = configInterface.getListenConfigCenter();
	if (listenConfigCenter == null) {
	    L.e("AdsMOGO SDK", "configCenter is null");
	    return;
	}
	
	if (listenConfigCenter.adsMogoConfigDataList == null) {
	    L.i("AdsMOGO SDK", "ListenConfigRomSourceNormal refreshConfig adsMogoConfigDataList is null");
	    return;
	}

	WeakReference<Activity> weakReference = this.configInterface.getActivityReference();
	if (weakReference == null) {
	    L.e("AdsMOGO SDK", "weakReference is null");
	    return;// 若无activity返回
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

	// With no next source the loaded data is not used: nothing is put into the list or cache.
	if (null != this.next) {
	    if (configData == null) {
		L.i("AdsMOGO SDK", "rom is null");
		this.next.startRefresh();
	    } else {
		L.i("AdsMOGO SDK", "rom is no null");
		configData.setMogoJs(ListenAdHelper.loadBrowserList(activity));

		listenConfigCenter.adsMogoConfigDataList.setConfigData(configData);
		
		ListenConfigCenter.configCache.put(
				appid + adType + countryCode, configData);
		// The next source is called even after a hit, so the following source can replace or
		// update the data just set.
		this.next.startRefresh();
	    }

	}
    }
}
