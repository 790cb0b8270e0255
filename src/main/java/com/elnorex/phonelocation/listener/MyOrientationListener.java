/*
 * Wraps the device orientation sensor and forwards heading changes to one listener. start
 * registers with the SensorManager and stop unregisters. In between, onSensorChanged compares each
 * reading with the one before it and reports only jumps of more than one degree.
 */
package com.elnorex.phonelocation.listener;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 方向传感器：方向变化超过 1 度时回调
 */
public class MyOrientationListener implements SensorEventListener {
    private final SensorManager sensorManager;
    private OnOrientationListener onOrientationListener;
    /**
     * Holds the previous reading. It is updated on every event, not only on reported ones, and
     * starts at 0.
     */
    private float lastX;

    public interface OnOrientationListener {
        void onOrientationChanged(float x);
    }

    public MyOrientationListener(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void setOnOrientationListener(OnOrientationListener onOrientationListener) {
        this.onOrientationListener = onOrientationListener;
    }

    public void start() {
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        // On devices without this sensor type, start registers nothing and no callbacks arrive.
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void stop() {
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // For TYPE_ORIENTATION, the first value is the azimuth in degrees.
        float x = event.values[SensorManager.DATA_X];
        // Example: going from 10.0 to 11.5 differs by 1.5 and is reported. Going from 10.0 to 10.8
        // is not reported, and the next reading is then compared with 10.8, so slow drift stays
        // silent.
        if (Math.abs(x - lastX) > 1.0 && onOrientationListener != null) {
            onOrientationListener.onOrientationChanged(x);
        }
        lastX = x;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
