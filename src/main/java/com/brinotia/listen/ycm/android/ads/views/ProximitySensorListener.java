package com.brinotia.listen.ycm.android.ads.views;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

final class ProximitySensorListener implements SensorEventListener {
	private AdWebView webView;

	ProximitySensorListener(AdWebView wv) {
		webView = wv;
	}

	@Override
	public final void onAccuracyChanged(Sensor sensor, int accuracy) {
		// Accuracy changes are not used.
	}

	@Override
	public final void onSensorChanged(SensorEvent event) {

		// Store the proximity value and level under a lock before passing
		// the level to the page
		synchronized (webView.proximityObject) {
			// Proximity readings are in centimetres. At 3 or less the level is 1 (near), otherwise
			// 0 (far). For example, 0.0 gives 1 and 5.0 gives 0.
			webView.proximity_value = event.values[0];
			if (webView.proximity_value <= 3) {
				webView.proximityLevel = 1;
			} else
				webView.proximityLevel = 0;

			// Runs while still holding the lock, so the page gets the level that was just stored
			// and not one from a concurrent update.
			webView.loadSensorJS(webView.proximitySensorSupport,
					String.format(webView.deviceproximityJs,
							webView.proximityLevel));
		}
	}
}
