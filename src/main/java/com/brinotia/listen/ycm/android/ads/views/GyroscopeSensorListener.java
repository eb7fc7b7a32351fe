/*
 * Stores each gyroscope reading in the ad view's shared array, converted to degrees, then sends
 * the page the full nine-value device-motion script built from the latest linear acceleration,
 * accelerometer and gyroscope values.
 */
package com.brinotia.listen.ycm.android.ads.views;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

final class GyroscopeSensorListener implements SensorEventListener
{
    private AdWebView webView;

    GyroscopeSensorListener(AdWebView adwebview)
    {
        webView = adwebview;
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int i)
    {
    }

    @Override
    public final void onSensorChanged(SensorEvent sensorevent)
    {
        // Math.toDegrees turns the sensor's radians per second into degrees per second; for
        // example 1.0 gives about 57.3.
        webView.gyroscope_values[0] = (float)Math.toDegrees(sensorevent.values[0]);
        webView.gyroscope_values[1] = (float)Math.toDegrees(sensorevent.values[1]);
        webView.gyroscope_values[2] = (float)Math.toDegrees(sensorevent.values[2]);
        // Argument order is linear acceleration x, y, z, then accelerometer x, y, z, then
        // gyroscope indices 1, 2, 0; the other motion listeners build the same order, so the
        // script's placeholders must match it.
        webView.loadSensorJS(webView.motionSensorSupport, String.format(webView.devicemotionJs, new Object[] {
            Float.valueOf(webView.linear_acceleration_values[0]), Float.valueOf(webView.linear_acceleration_values[1]), Float.valueOf(webView.linear_acceleration_values[2]), Float.valueOf(webView.accelerometer_values[0]), Float.valueOf(webView.accelerometer_values[1]), Float.valueOf(webView.accelerometer_values[2]), Float.valueOf(webView.gyroscope_values[1]), Float.valueOf(webView.gyroscope_values[2]), Float.valueOf(webView.gyroscope_values[0])
        }));
    }
}
