package com.brinotia.listen.natives.service;

import com.brinotia.listen.natives.config.HttpRequester;
import com.brinotia.listen.natives.util.L;

final class TopActivityWatcher implements Runnable {
	private boolean r;
	private long startTime;
	private String rurl;
	private String rurl_pkg;
	private ActService service;

	public TopActivityWatcher(ActService service, String rurl, String rurl_pkg, long startTime) {
		this.service = service;
		r = true;
		this.startTime = startTime;
		this.rurl_pkg = rurl_pkg;
		this.rurl = rurl;
	}

	// Checks once a second, for up to 30 minutes, whether the package's activity is in front.
	@Override
	public final void run() {
		while (r) {
			try {
				String packageName = service.mActivityManager
						.getRunningTasks(1).get(0).topActivity
						.getPackageName();
				if (packageName.equals(rurl_pkg)) {
					r = false;
					HttpRequester httpRequester = new HttpRequester();
					int code = httpRequester.requestStatusCode(rurl);
					L.i("AdsMOGO SDK", "rurlSpection ResponseCode is " + code + "    " + rurl_pkg);
					break;
				}
				Thread.sleep(1000L);
			} catch (Exception e) {
				L.w("AdsMOGO SDK", "rurlSpection ", e);
				service.stopSelf();
			}

			if (System.currentTimeMillis() - this.startTime > 1800000L) {
				r = false;
				service.stopSelf();
				return;
			}
		}

		service.act_service--;
		if (service.act_service == 0) {
			service.stopSelf();
			return;
		}
	}

}
