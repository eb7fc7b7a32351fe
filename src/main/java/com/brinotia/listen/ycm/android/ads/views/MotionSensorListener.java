/*
 * Stores each linear-acceleration reading unchanged in the ad view's shared array, then sends the
 * same nine-value device-motion script as the gyroscope and orientation listeners, so the page
 * gets the latest values of all three sensors whichever one fires.
 */
package com.brinotia.listen.ycm.android.ads.views;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

final class MotionSensorListener implements SensorEventListener
{
    private AdWebView webView;

    MotionSensorListener(AdWebView adwebview)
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
        // Unlike the gyroscope values, these are copied without any unit conversion.
        webView.linear_acceleration_values[0] = sensorevent.values[0];
        webView.linear_acceleration_values[1] = sensorevent.values[1];
        webView.linear_acceleration_values[2] = sensorevent.values[2];
        // Format arguments are in the same order as in the other motion listeners: linear
        // acceleration, accelerometer, then gyroscope indices 1, 2, 0.
        webView.loadSensorJS(webView.motionSensorSupport, String.format(webView.devicemotionJs, new Object[] {
            Float.valueOf(webView.linear_acceleration_values[0]), Float.valueOf(webView.linear_acceleration_values[1]), Float.valueOf(webView.linear_acceleration_values[2]), Float.valueOf(webView.accelerometer_values[0]), Float.valueOf(webView.accelerometer_values[1]), Float.valueOf(webView.accelerometer_values[2]), Float.valueOf(webView.gyroscope_values[1]), Float.valueOf(webView.gyroscope_values[2]), Float.valueOf(webView.gyroscope_values[0])
        }));
    }
}
