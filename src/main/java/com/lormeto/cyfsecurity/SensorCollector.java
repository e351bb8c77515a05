package com.lormeto.cyfsecurity;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import app.logging.SdkLogger;
import app.sdk.session.SensorFailureType;

import java.util.ArrayList;
import java.util.Arrays;

/** Keeps the first 128 readings of one sensor; a sensor that the device lacks is logged as a failure. */
public final class SensorCollector implements SensorEventListener {
    public static final int LIMIT = 128;

    public final int type;
    public final ArrayList<float[]> d = new ArrayList<>();
    boolean started;

    public SensorCollector(int type) {
        this.type = type;
    }

    final synchronized void start(Context context) {
        if (started) {
            return;
        }
        SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = manager == null ? null : manager.getDefaultSensor(type);
        if (sensor == null || !manager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME)) {
            SensorFailureType failure = type == Sensor.TYPE_ACCELEROMETER
                    ? SensorFailureType.MOTION_SENSOR_FAILURE : SensorFailureType.ORIENTATION_SENSOR_FAILURE;
            SdkLogger.error(CYFWebViewInitProvider.a(""), failure.name());
            return;
        }
        started = true;
    }

    @Override
    public final synchronized void onSensorChanged(SensorEvent event) {
        if (d.size() < LIMIT) {
            d.add(event.values.clone());
        }
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /** The readings so far, in order. */
    final synchronized String snapshot() {
        StringBuilder text = new StringBuilder();
        for (float[] values : d) {
            text.append(Arrays.toString(values));
        }
        return text.toString();
    }
}
