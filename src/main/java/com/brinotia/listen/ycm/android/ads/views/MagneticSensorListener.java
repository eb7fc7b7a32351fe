/*
 * Stores each magnetometer reading in the shared AdWebView fields, grades its strength from 1 to
 * 4, and passes a script formatted from the level and three axes to loadSensorJS.
 */
package com.brinotia.listen.ycm.android.ads.views;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * 磁场感应器侦听
 * 
 */
final class MagneticSensorListener implements SensorEventListener
{
	private AdWebView webView;

	MagneticSensorListener(AdWebView adWebView)
	{
		webView = adWebView;
	}

	@Override
	public final void onAccuracyChanged(Sensor sensor, int accuracy)
	{
	}

	@Override
	public final void onSensorChanged(SensorEvent event)
	{
		// Locking magneticObject keeps the axes and level consistent for code using the same lock.
		synchronized (webView.magneticObject)
		{
			webView.magnetic_field_values[0] = event.values[0];
			webView.magnetic_field_values[1] = event.values[1];
			webView.magnetic_field_values[2] = event.values[2];
			// Vector length, truncated to an int; axes 30, 40, 0 give 50.
			int calibration = (int) Math.sqrt(webView.magnetic_field_values[0] * webView.magnetic_field_values[0] + webView.magnetic_field_values[1] * webView.magnetic_field_values[1] + webView.magnetic_field_values[2] * webView.magnetic_field_values[2]);
			// Below 150 is 1, below 300 is 2, below 500 is 3, otherwise 4; so 50 gives level 1.
			if (calibration < 150)
				webView.magneticLevel = 1;
			else if (calibration >= 150 && calibration < 300)
				webView.magneticLevel = 2;
			else if (calibration >= 300 && calibration < 500)
				webView.magneticLevel = 3;
			else if (calibration >= 500)
				webView.magneticLevel = 4;
		}

		// Format arguments go in order level, x, y, z.
		webView.loadSensorJS(
				webView.magneticSensorSupport,
				String.format(webView.devicemagneticfieldJs, new Object[] { webView.magneticLevel, webView.magnetic_field_values[0], webView.magnetic_field_values[1], webView.magnetic_field_values[2] }));

	}
}
