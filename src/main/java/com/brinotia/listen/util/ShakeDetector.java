/*
 * Turns accelerometer changes into shake callbacks. The constructor registers this object for the
 * default accelerometer, and each sampled event compares x, y and z with the previous sample. A
 * listener must be set before a shake is detected, since onSensorChanged calls it without a null
 * check; stop unregisters.
 */
package com.brinotia.listen.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public final class ShakeDetector implements SensorEventListener {
    private Context context;
    private SensorManager sensorManager;
    private Sensor accelerometer;
    private float lastX;
    private float lastY;
    private float lastZ;
    private long lastTime;
    private ShakeListener listener;

    public ShakeDetector(Context paramContext) {
        this.context = paramContext;
        this.sensorManager = ((SensorManager) this.context.getSystemService("sensor"));
        if (this.sensorManager != null) {
            this.accelerometer = this.sensorManager.getDefaultSensor(1);
        }
        if (this.accelerometer != null) {
            this.sensorManager.registerListener(this, this.accelerometer, 1);
        }
    }

    public final void stop() {
        this.sensorManager.unregisterListener(this);
    }

    public final void setShakeListener(ShakeListener paramShakeListener) {
        this.listener = paramShakeListener;
    }

    @Override
    public final void onAccuracyChanged(Sensor paramSensor, int paramInt) {
    }

    @Override
    public final void onSensorChanged(SensorEvent paramSensorEvent) {
        long l1 = System.currentTimeMillis();
        long l2 = l1 - this.lastTime;
        // Events less than 50 ms after the last sample are dropped, which also keeps the divisor
        // below at least 50.
        if (l2 >= 50L) {
            this.lastTime = l1;
            float f1 = paramSensorEvent.values[0];
            float f2 = paramSensorEvent.values[1];
            float f3 = paramSensorEvent.values[2];
            float f4 = f1 - this.lastX;
            float f5 = f2 - this.lastY;
            float f6 = f3 - this.lastZ;
            this.lastX = f1;
            this.lastY = f2;
            this.lastZ = f3;
            // Length of the change vector per millisecond, times 10000: a change of length 25 over
            // 50 ms gives 25 / 50 * 10000 = 5000, just enough to fire.
            if (Math.sqrt(f4 * f4 + f5 * f5 + f6 * f6) / l2 * 10000.0D >= 5000.0D)
                this.listener.onShake();
        }
    }
}
