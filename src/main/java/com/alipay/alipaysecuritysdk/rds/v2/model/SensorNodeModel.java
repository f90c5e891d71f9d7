/*
 * Lists the names of all sensors when constructed; start then registers for the accelerometer, and
 * the first reading is copied before the listener unregisters, so at most one value is kept.
 */
package com.alipay.alipaysecuritysdk.rds.v2.model;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.ArrayList;
import java.util.List;

/** The device's sensors; once started, one reading of the accelerometer, after which it stops listening. */
public class SensorNodeModel implements SensorEventListener {
    public List<String> sensors = new ArrayList<String>();
    public boolean started;
    /**
     * Volatile because it is written on the sensor callback thread; it stays null until the first
     * reading arrives, or forever if there is no accelerometer.
     */
    public volatile float[] accelerometer;
    private SensorManager sensorManager;

    public SensorNodeModel(Context context) {
        SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        for (Sensor s : sm.getSensorList(Sensor.TYPE_ALL)) {
            sensors.add(s.getName());
        }
    }

    public void start(Context context) {
        SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor acc = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (acc != null) {
            // The manager is stored before registering so that the callback can unregister; it
            // stays null when there is no accelerometer, in which case no listener is registered.
            sensorManager = sm;
            sm.registerListener(this, acc, SensorManager.SENSOR_DELAY_NORMAL);
        }
        // Set even when no accelerometer exists, so it means that start ran, not that a reading
        // will follow.
        started = true;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // The values array is cloned because the framework may reuse the event object.
        accelerometer = event.values.clone();
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
