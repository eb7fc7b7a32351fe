package com.brinotia.listen.controller.requester;

import android.app.Activity;
import android.os.Build;

import com.brinotia.listen.controller.ListenNetWorkHelper;
import com.brinotia.listen.controller.adsmogoconfigsource.ListenConfigCenter;
import com.brinotia.listen.itl.ListenConfigInterface;
import com.brinotia.listen.util.GetUserInfo;
import com.brinotia.listen.util.L;
import com.brinotia.listen.util.ListenRequestDomain;
import com.brinotia.listen.util.ListenUtilTool;

import java.net.URLEncoder;

/**
 * Sends the audience report of a banner, interstitial or splash once its config is ready, at most
 * once an hour per app (ListenUtilTool.updateMark). Only the status of the reply is read.
 */
public class InfoRequester {
	private ListenConfigInterface configInterface;

	public InfoRequester(ListenConfigInterface configInterface) {
		this.configInterface = configInterface;
	}

	public void requestInfo() {
		try {
			Activity activity = configInterface.getActivityReference().get();
			ListenConfigCenter configCenter = configInterface.getListenConfigCenter();
			if (activity == null || configCenter == null) {
				return;
			}
			if (ListenUtilTool.updateMark(activity, configCenter.getAppid()) == 0) {
				L.d_developer("AdsMOGO SDK", "Do not send audianceUrl");
				return;
			}
			String url = String.format("http://cfg." + ListenRequestDomain.getSecondDomain()
					+ ListenRequestDomain.getThirdDomains().get(0)
					+ "/Audiance.ashx?aid=%s&uid=%s&vr=%s&pn=%s&uv=%s&uc=%s&nt=%s&mn=%s&os=%s&dn=%s&si=%s&ra=%s&cn=%s&adtype=%s&utdid=%s",
					configCenter.getAppid(), GetUserInfo.getDeviceID(activity), 337,
					GetUserInfo.getPackageName(activity), GetUserInfo.getVersionName(activity),
					GetUserInfo.getVersionCode(activity), GetUserInfo.getNetworkType(activity),
					GetUserInfo.getOperators(activity), URLEncoder.encode(Build.VERSION.RELEASE),
					URLEncoder.encode(Build.MODEL), GetUserInfo.getScreenSize(activity),
					GetUserInfo.getMemoryInfo(activity), configCenter.getCountryCode(),
					configCenter.getAdType(), GetUserInfo.getUtdid(activity));
			L.d_developer("AdsMOGO SDK", "sendAudiance finish status code-->"
					+ new ListenNetWorkHelper().getStatusCodeByGetType(url));
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "sendAudiance err:" + e);
		}
	}
}
