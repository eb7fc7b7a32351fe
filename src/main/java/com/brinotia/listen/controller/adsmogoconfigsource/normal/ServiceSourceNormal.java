/*
 * Fetches configuration from the remote service with ListenConfigCallService, passing the
 * timestamp of the data the center already holds, or an empty string when there is none. A fetched
 * result gets the browser list, is stored in the shared cache and is passed to updateConfigData
 * rather than setConfigData. On failure the next source is tried only if the list is empty. A
 * missing interface, center or list ends the call early.
 */
package com.brinotia.listen.controller.adsmogoconfigsource.normal;

import android.app.Activity;

import com.brinotia.listen.ads.ListenAdHelper;
import com.brinotia.listen.controller.adsmogoconfigsource.ListenConfigCenter;
import com.brinotia.listen.controller.adsmogoconfigsource.ListenConfigData;
import com.brinotia.listen.controller.adsmogoconfigsource.ListenConfigCallService;
import com.brinotia.listen.controller.adsmogoconfigsource.ListenConfigSource;
import com.brinotia.listen.itl.ListenConfigInterface;
import com.brinotia.listen.util.L;

public final class ServiceSourceNormal extends ListenConfigSource {
    public ServiceSourceNormal(ListenConfigInterface paramAdsMogoConfigInterface) {
	super(paramAdsMogoConfigInterface);
    }

    @Override
    public final void startRefresh() {
	if (this.configInterface == null) {
	    L.i("AdsMOGO SDK", "ListenConfigServiceSource refreshConfig adsMogoConfigInterface is null");
	    return;
	}
	ListenConfigCenter listenConfigCenter = this.configInterface.getListenConfigCenter();
	if (listenConfigCenter == null) {
	    L.e("AdsMOGO SDK", "configCenter is null");
	    return;
	}
	if (listenConfigCenter.adsMogoConfigDataList == null) {
	    L.i("AdsMOGO SDK", "ListenConfigServiceSource refreshConfig configList is null");
	    return;
	}
	// The empty timestamp covers two cases: an empty list, and held data without an extra block.
	String timeStamp = "";
	if (listenConfigCenter.adsMogoConfigDataList.getCount() > 0) {
	    ListenConfigData lcd = listenConfigCenter.adsMogoConfigDataList.getConfigData(false);
	    if (lcd.getExtra() != null)
		timeStamp = lcd.getExtra().timestamp;
	}
	L.i("AdsMOGO SDK", "Config timeStamp is :" + timeStamp);
	ListenConfigCallService listenConfigCallService = new ListenConfigCallService(this.configInterface, timeStamp);

	ListenConfigData configData = listenConfigCallService.fetchConfigData();

	if (configData != null) {
	    L.i("AdsMOGO SDK", "ListenConfigCallService configData is not null");
	    String appid = listenConfigCenter.getAppid();
	    int adType = listenConfigCenter.getAdType();
	    String countryCode = listenConfigCenter.getCountryCode();
	    configData.setMogoJs(ListenAdHelper.loadBrowserList((Activity) configInterface.getActivityReference().get()));
	    ListenConfigCenter.configCache.put(appid + adType + countryCode, configData);
	    // Unlike ServiceSourceFast there is no splash special case: ad type 32 sends the held
	    // timestamp and always goes through updateConfigData.
	    listenConfigCenter.adsMogoConfigDataList.updateConfigData(configData);
	} else {
	    L.i("AdsMOGO SDK", "ListenConfigCallService configData is null");
	    // When data is already held, a failed fetch leaves it in place and the chain stops here.
	    if (listenConfigCenter.adsMogoConfigDataList.getCount() <= 0) {
		next.startRefresh();
	    }
	}
    }
}
