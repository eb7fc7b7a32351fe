/*
 * Turns accelerometer readings into both device-motion and device-orientation updates for the
 * page. Each reading is stored in the shared array, combined with the shared magnetic field values
 * into a rotation matrix, and reduced to azimuth, pitch and roll in degrees. Azimuth is remapped
 * and pitch negated before both scripts are sent, motion first and then orientation.
 */
package com.brinotia.listen.ycm.android.ads.views;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

final class OrientationSensorListener implements SensorEventListener
{
    private AdWebView webView;

    OrientationSensorListener(AdWebView adwebview)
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
        // These values feed both the rotation matrix below and the accelerometer slots of the
        // device-motion script.
        webView.accelerometer_values[0] = sensorevent.values[0];
        webView.accelerometer_values[1] = sensorevent.values[1];
        webView.accelerometer_values[2] = sensorevent.values[2];
        SensorManager.getRotationMatrix(webView.R2, null, webView.accelerometer_values, webView.magnetic_field_values);
        // getOrientation fills azimuth, pitch and roll, in that order and in radians, from the
        // rotation matrix.
        SensorManager.getOrientation(webView.R2, webView.orientation_values);
        webView.orientation_values[0] = (float)Math.toDegrees(webView.orientation_values[0]);
        webView.orientation_values[1] = (float)Math.toDegrees(webView.orientation_values[1]);
        webView.orientation_values[2] = (float)Math.toDegrees(webView.orientation_values[2]);
        // Azimuth is remapped into 0 to 360: values from -180 to -90 become their absolute value
        // minus 90, and all others become 270 minus the value; for example -120 gives 30, 0 gives
        // 270, 90 gives 180 and -89 gives 359.
        if(-180F <= webView.orientation_values[0] && webView.orientation_values[0] <= -90F)
        {
            webView.orientation_values[0] = Math.abs(webView.orientation_values[0]) - 90F;
        } else
        {
            webView.orientation_values[0] = 270F - webView.orientation_values[0];
        }
        // Pitch changes sign; roll is passed on as computed.
        webView.orientation_values[1] = -webView.orientation_values[1];
        webView.loadSensorJS(webView.motionSensorSupport, String.format(webView.devicemotionJs, new Object[] {
            Float.valueOf(webView.linear_acceleration_values[0]), Float.valueOf(webView.linear_acceleration_values[1]), Float.valueOf(webView.linear_acceleration_values[2]), Float.valueOf(webView.accelerometer_values[0]), Float.valueOf(webView.accelerometer_values[1]), Float.valueOf(webView.accelerometer_values[2]), Float.valueOf(webView.gyroscope_values[1]), Float.valueOf(webView.gyroscope_values[2]), Float.valueOf(webView.gyroscope_values[0])
        }));
        // Orientation arguments are pitch, roll, then the remapped azimuth, taken from indices 1,
        // 2 and 0.
        webView.loadSensorJS(webView.orientationSensorSupport, String.format(webView.deviceorientationJs, new Object[] {
            Float.valueOf(webView.orientation_values[1]), Float.valueOf(webView.orientation_values[2]), Float.valueOf(webView.orientation_values[0])
        }));
    }
}
