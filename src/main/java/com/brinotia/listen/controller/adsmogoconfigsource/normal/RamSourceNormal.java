/*
 * Performs the same cache lookup as RamSourceFast: it reads ListenConfigCenter.configCache by
 * appid + adType + countryCode, puts a hit into the center's data list and passes a miss to the
 * next source. Unlike the fast variant it keeps its next link after a hit, so a later miss still
 * falls through. A missing interface or center ends the call silently.
 */
package com.brinotia.listen.controller.adsmogoconfigsource.normal;

import com.brinotia.listen.controller.adsmogoconfigsource.ListenConfigCenter;
import com.brinotia.listen.controller.adsmogoconfigsource.ListenConfigData;
import com.brinotia.listen.controller.adsmogoconfigsource.ListenConfigSource;
import com.brinotia.listen.itl.ListenConfigInterface;
import com.brinotia.listen.util.L;

public final class RamSourceNormal extends ListenConfigSource {

    public RamSourceNormal(ListenConfigInterface paramAdsMogoConfigInterface) {
	super(paramAdsMogoConfigInterface);
    }

    @Override
    public final void startRefresh() {
	if (this.configInterface == null) {
	    L.i("AdsMOGO SDK", "ListenConfigRamSourceNormal refreshConfig adsMogoLayout is null");
	    return;
	}
	ListenConfigCenter listenConfigCenter = this.configInterface.getListenConfigCenter();
	if (listenConfigCenter == null) {
	    L.e("AdsMOGO SDK", "configCenter is null");
	    return;
	}
	ListenConfigData configData = null;
	// The size check avoids building the key when nothing is cached yet. An empty cache is treated
	// exactly like a miss.
	if (ListenConfigCenter.configCache.size() > 0) {
	    configData = ListenConfigCenter.configCache.get(listenConfigCenter.getAppid() + listenConfigCenter.getAdType() + listenConfigCenter.getCountryCode());
	}

	if (configData == null) {
	    L.i("AdsMOGO SDK", "ram is null");
	    if (this.next != null) {
		this.next.startRefresh();
	    }
	} else {
	    L.i("AdsMOGO SDK", "ram is no null");
	    // A hit arriving when the center has no data list is dropped, and next is not called in
	    // that case.
	    if (listenConfigCenter.adsMogoConfigDataList != null) {
		listenConfigCenter.adsMogoConfigDataList.setConfigData(configData);
	    }
	}
    }
}
