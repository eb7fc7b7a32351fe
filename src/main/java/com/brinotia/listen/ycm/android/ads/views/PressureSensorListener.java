/*
 * Passes each air-pressure reading to the web view. The first sensor value is stored on the web
 * view and formatted into atmpressureJs. It is then sent through loadSensorJS along with the web
 * view's pressure-support flag.
 */
package com.brinotia.listen.ycm.android.ads.views;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

final class PressureSensorListener implements SensorEventListener {
	private AdWebView webView;
	
	PressureSensorListener(AdWebView wv) {
		webView = wv;
	}

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
      // Accuracy changes are not used.
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
      webView.pressure_value=event.values[0];
      webView.loadSensorJS(webView.atmPressureSensorSupport, String.format(webView.atmpressureJs, webView.pressure_value));

    }}
