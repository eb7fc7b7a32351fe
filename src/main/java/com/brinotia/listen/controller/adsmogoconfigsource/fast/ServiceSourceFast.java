/*
 * Fetches configuration from the remote service through ListenConfigCallService, sending the
 * timestamp taken from the data the center already holds. A fetched result gets the browser list
 * and goes into the shared cache. It then goes to the center's list through updateConfigData or
 * setConfigData, depending on the splash state. A failed fetch falls back to the next source only
 * when the list is still empty. A missing interface, center or list ends the call early.
 */
package com.brinotia.listen.controller.adsmogoconfigsource.fast;

import android.app.Activity;

import com.brinotia.listen.ads.ListenAdHelper;
import com.brinotia.listen.controller.adsmogoconfigsource.ListenConfigCenter;
import com.brinotia.listen.controller.adsmogoconfigsource.ListenConfigData;
import com.brinotia.listen.controller.adsmogoconfigsource.ListenConfigCallService;
import com.brinotia.listen.controller.adsmogoconfigsource.ListenConfigSource;
import com.brinotia.listen.itl.ListenConfigInterface;
import com.brinotia.listen.util.L;
import com.brinotia.listen.util.ListenUtil;

public final class ServiceSourceFast extends ListenConfigSource {

	public ServiceSourceFast(ListenConfigInterface paramAdsMogoConfigInterface) {
		super(paramAdsMogoConfigInterface);
	}

	@Override
	public final void startRefresh() {
		if (this.configInterface == null) {
			L
					.i("AdsMOGO SDK",
							"ListenConfigServiceSource refreshConfig adsMogoConfigInterface is null");
			return;
		}

		ListenConfigCenter listenConfigCenter = this.configInterface
				.getListenConfigCenter();
		if (listenConfigCenter == null) {
			L.e("AdsMOGO SDK","configCenter is null");
			return;
		}
		if (listenConfigCenter.adsMogoConfigDataList == null) {
			L.i("AdsMOGO SDK",
					"ListenConfigServiceSource refreshConfig configList is null");
			return;
		}

		// The timestamp stays empty when the list holds nothing or when the held data has no extra
		// block.
		String timeStamp = "";
		if (listenConfigCenter.adsMogoConfigDataList.getCount() > 0) {
			ListenConfigData lcd = listenConfigCenter.adsMogoConfigDataList
					.getConfigData(false);
			if (lcd.getExtra() != null) {
				timeStamp = lcd.getExtra().timestamp;
			}
		}
		// 32 is the splash ad type
		if (listenConfigCenter.getAdType() == 32) {
			// Splash requests always send "0" in place of any held timestamp.
			timeStamp = "0";
		}
		
		L.i("AdsMOGO SDK","Config timeStamp is :" + timeStamp);
		ListenConfigCallService listenConfigCallService = new ListenConfigCallService(
				configInterface, timeStamp);

		ListenConfigData configData = listenConfigCallService
				.fetchConfigData();

		if (configData != null) {
			L.i("AdsMOGO SDK",
					"ListenConfigCallService configData is not null");
			String appid = listenConfigCenter.getAppid();
			int adType = listenConfigCenter.getAdType();
			String countryCode = listenConfigCenter.getCountryCode();
			configData.setMogoJs(ListenAdHelper.loadBrowserList(
					(Activity) configInterface.getActivityReference().get()));
			
			// Cached under appid + adType + countryCode before the list is touched, so the RAM
			// sources see the fresh data on their next lookup.
			ListenConfigCenter.configCache.put(appid + adType + countryCode, configData);

			// updateConfigData is chosen only while a splash is still pending, meaning
			// SplashTimerTask has not yet cleared the flag, and the list already holds data. Every
			// other case goes through setConfigData.
			if (listenConfigCenter.getAdType() == 32 && ListenUtil.splashPending  && listenConfigCenter.adsMogoConfigDataList.getCount() != 0) {
				L.d("AdsMOGO SDK", "splash getinfo the service");
				listenConfigCenter.adsMogoConfigDataList
				.updateConfigData(configData);
			} else {
				L.d("AdsMOGO SDK", "splash getinfo the rom");
				listenConfigCenter.adsMogoConfigDataList.setConfigData(configData);
			}

		} else {
			L.i("AdsMOGO SDK",
					"ListenConfigCallService configData is null");
			// A failed fetch with data already present keeps that data and ends the chain. Only an
			// empty list triggers the next source.
			if (listenConfigCenter.adsMogoConfigDataList.getCount() <= 0) {
				next.startRefresh();
			}
		}
	}
}
