/*
 * Serves configuration from the shared in-memory cache ListenConfigCenter.configCache, keyed by
 * appid, ad type and country code joined together. On a hit it hands the cached data to the
 * center's data list and clears this source's next link. On a miss it defers to the next source. A
 * missing interface or center ends the call without doing anything.
 */
package com.brinotia.listen.controller.adsmogoconfigsource.fast;

import com.brinotia.listen.controller.adsmogoconfigsource.ListenConfigCenter;
import com.brinotia.listen.controller.adsmogoconfigsource.ListenConfigData;
import com.brinotia.listen.controller.adsmogoconfigsource.ListenConfigSource;
import com.brinotia.listen.itl.ListenConfigInterface;
import com.brinotia.listen.util.L;

public final class RamSourceFast extends ListenConfigSource {

	public RamSourceFast(ListenConfigInterface paramAdsMogoConfigInterface) {
		super(paramAdsMogoConfigInterface);
	}

	@Override
	public final void startRefresh() {
		if (this.configInterface == null) {
			L
					.i("AdsMOGO SDK",
							"ListenConfigRamSourceFast refreshConfig adsMogoLayout is null");
			return;
		}

		ListenConfigCenter listenConfigCenter = this.configInterface
				.getListenConfigCenter();
		if (listenConfigCenter == null) {
			L.e("AdsMOGO SDK", "configCenter is null");
			return;
		}

		ListenConfigData configData = null;
		// The size check skips building the key when the cache is empty. The key is plain string
		// concatenation, so appid "a1", type 32 and country "CN" give "a132CN".
		if (ListenConfigCenter.configCache.size() > 0) {
			L.i("AdsMOGO SDK", "ramConfig size > 0");
			configData = ListenConfigCenter.configCache
					.get(listenConfigCenter.getAppid()
							+ listenConfigCenter.getAdType()
							+ listenConfigCenter.getCountryCode());
		}

		if (configData == null) {
			L.i("AdsMOGO SDK", "ram is null");
			if (null != this.next)
				this.next.startRefresh();

		} else {
			L.i("AdsMOGO SDK", "ram is not null");
			if (listenConfigCenter.adsMogoConfigDataList != null) {
				listenConfigCenter.adsMogoConfigDataList.setConfigData(configData);
				this.next = null;

			}

		}

	}

}
