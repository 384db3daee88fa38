package com.zenroro.base.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Follows how the device is held, from the accelerometer, so a taken picture can be turned
 * upright.
 */
public class Accelerometer implements SensorEventListener {
    /** Clockwise turn of the device from portrait: 0, 90, 180 or 270. */
    public static int direction;

    private final SensorManager sensorManager;

    public Accelerometer(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    /**
     * The field is static, so it holds whichever instance's sensor event came last.
     */
    public static int getDirection() {
        return direction;
    }

    public void start() {
        // Starts from portrait, so a device without an accelerometer always reports 0.
        direction = 0;
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void stop() {
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        // Gravity pulls along the axis that points down: +y upright, +x turned left, -y upside down.
        if (Math.abs(x) > Math.abs(y)) {
            // With x=-9.5 and y=1.0 the device lies on its side and this gives 90. With x=9.5 it
            // gives 270.
            direction = x > 0 ? 270 : 90;
        } else {
            // Equal magnitudes land here, so an exact tie counts as upright or upside down.
            direction = y > 0 ? 0 : 180;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
