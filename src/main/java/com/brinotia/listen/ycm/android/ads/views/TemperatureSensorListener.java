/*
 * Passes each temperature reading to the page in three units through the shared temperature
 * script.
 */
package com.brinotia.listen.ycm.android.ads.views;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

final class TemperatureSensorListener implements SensorEventListener
{
    private AdWebView webView;

    TemperatureSensorListener(AdWebView adwebview)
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
        // The raw reading is treated as Celsius; for example 25 gives 77 for Fahrenheit and 298.15
        // for Kelvin, the last computed as a double.
        webView.temp_value = sensorevent.values[0];
        // Fahrenheit, Celsius and Kelvin
        webView.loadSensorJS(webView.temperatureSensorSupport, String.format(webView.temperatureJs, new Object[] {
            Float.valueOf(webView.temp_value * 9F / 5F + 32F), Float.valueOf(webView.temp_value), Double.valueOf(webView.temp_value + 273.15D)
        }));
    }
}
