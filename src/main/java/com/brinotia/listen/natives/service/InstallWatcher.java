package com.brinotia.listen.natives.service;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.brinotia.listen.natives.config.HttpRequester;
import com.brinotia.listen.natives.util.L;

import java.util.Iterator;
import java.util.List;

final class InstallWatcher implements Runnable {
	private boolean r;
	private long startTime;
	private String iurl;
	private String iurl_pkg;
	private ActService service;

	public InstallWatcher(ActService service, String iurl, String iurl_pkg, long startTime) {
		this.service = service;
		r = true;
		this.iurl = iurl;
		this.iurl_pkg = iurl_pkg;
		this.startTime = startTime;
	}

	// Checks once a second, for up to 30 minutes, whether the package has been installed.
	@Override
	public final void run() {
		while (r) {
			try {
				List<PackageInfo> packageInfos = service.mPackageManager.getInstalledPackages(PackageManager.GET_PERMISSIONS);
				Iterator<PackageInfo> iterator = packageInfos.iterator();

				while (iterator.hasNext()) {

					PackageInfo packageInfo = iterator.next();
					String pn = packageInfo.packageName;
					if (pn.equals(iurl_pkg)) {
						HttpRequester httpRequester = new HttpRequester();
						int code = httpRequester.requestStatusCode(iurl);
						L.i("AdsMOGO SDK", "iurlSpection ResponseCode is " + code + "    " + iurl_pkg);
						r = false;
						service.stopSelf();
						return;
					}

				}
			} catch (Exception e) {
				L.e("AdsMOGO SDK", "Install_runnable Exception e:" + e.getMessage());
				r = false;
			}

			try {
				Thread.sleep(1000L);
			} catch (InterruptedException ignored) {
			}

			if (System.currentTimeMillis() - this.startTime > 1800000L) {
				r = false;
				service.stopSelf();
				return;
			}
		}
	}
}
