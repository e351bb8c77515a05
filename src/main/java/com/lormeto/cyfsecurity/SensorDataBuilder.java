package com.lormeto.cyfsecurity;

import android.util.Pair;

import app.auth.SecurityGuard;
import app.auth.SharedTokenHolder;
import app.auth.TimingState;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;

/**
 * Builds the sensor data: a JSON array of the SDK's timing, the reported ids, the device info, the touch, key,
 * motion and orientation snapshots with their checksums, the status codes, the controller's token and values,
 * the error traces and whether the native library loaded.
 */
public final class SensorDataBuilder {
    public static final SensorDataBuilder INSTANCE = new SensorDataBuilder();
    /** The native library did not load. */
    public static volatile boolean loadFailed;

    final AtomicBoolean collecting = new AtomicBoolean(false);
    /** The last sensor data built. */
    public volatile String data = "";

    public final synchronized String build(d_2 monitor) {
        JSONArray array = new JSONArray();
        array.put(TimingState.startTimeMillis).put(TimingState.accumulatedTime).put(TimingState.eventCount);
        array.put(monitor.ids == null ? new JSONArray() : new JSONArray(java.util.Arrays.asList(monitor.ids)));
        array.put(monitor.deviceInfo == null ? "" : monitor.deviceInfo.joinFields() + monitor.deviceInfo.summary);
        putSnapshot(array, monitor.touchData);
        putSnapshot(array, monitor.keyData);
        array.put(monitor.motionData).put(monitor.orientationData);
        array.put(monitor.n).put(monitor.o).put(monitor.p);
        SecurityGuard guard = monitor.i;
        if (guard != null) {
            array.put(guard.getToken() == null ? "" : guard.getToken())
                    .put(guard.getPrimaryValue()).put(guard.getSecondaryValue());
        } else {
            array.put("").put("").put("");
        }
        array.put(SharedTokenHolder.getSessionToken()).put(loadFailed);
        data = array.toString();
        return data;
    }

    private static void putSnapshot(JSONArray array, Pair snapshot) {
        array.put(snapshot == null ? "" : snapshot.first).put(snapshot == null ? 0L : snapshot.second);
    }
}
