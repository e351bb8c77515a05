package com.lormeto.cyfsecurity;

import android.app.Application;
import android.hardware.Sensor;
import android.util.Pair;

import app.auth.AnalyticsPipeline;
import app.auth.DeviceInfo;
import app.auth.GestureObserver;
import app.auth.SecurityGuard;
import app.auth.TimingState;
import app.auth.TouchCollector;
import app.sdk.session.FlagResetTask;
import app.sdk.session.TrackerPollTask;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * What the security SDK collects (touch, key, motion and orientation events, the device info), its security
 * controller, and its status codes: n of the token, o of the keys, p of the collection.
 */
public final class d_2 {
    /** Key events. */
    public final AnalyticsPipeline b = new AnalyticsPipeline();
    /** Motion (accelerometer) readings. */
    public final SensorCollector d = new SensorCollector(Sensor.TYPE_ACCELEROMETER);
    /** Orientation (gyroscope) readings. */
    public final SensorCollector e_2 = new SensorCollector(Sensor.TYPE_GYROSCOPE);
    /** Touch events. */
    public final TouchCollector f = new TouchCollector();
    /** The security controller, once the delayed config came. */
    public volatile SecurityGuard i;
    /** A rebuild of the sensor data is queued. */
    public final AtomicBoolean k = new AtomicBoolean(false);
    public volatile int n;
    public volatile int o;
    public volatile int p;
    /** Runs of the periodic task. */
    public int q;

    final EventSource touchEvents = new EventSource();
    final EventSource keyEvents = new EventSource();
    volatile DeviceInfo deviceInfo;
    volatile String[] ids;
    volatile Pair touchData;
    volatile Pair keyData;
    volatile String motionData = "";
    volatile String orientationData = "";

    public d_2() {
        touchEvents.addObserver(f);
        keyEvents.addObserver(new GestureObserver(b));
    }

    /** Initialises the collection: the ids it reports, the device info, the sensors, the periodic snapshots, the controller's polling. */
    public final void t(Application application, String key, String appId, String token, String config) {
        ids = new String[]{key, appId, token, config};
        deviceInfo = DeviceInfo.read(application);
        d.start(application);
        e_2.start(application);
        com.lormeto.cyfsecurity.e.i.set(true);
        new SensorDataRunnable(SensorDataBuilder.INSTANCE).run();
        com.lormeto.cyfsecurity.e.l.scheduleWithFixedDelay(new TrackerPollTask(), 60, 60, TimeUnit.SECONDS);
        com.lormeto.cyfsecurity.e.j.set(true);
    }

    /** Stamps the SDK's uptime and counts one more update. */
    public static void o() {
        TimingState.accumulatedTime = System.currentTimeMillis() - TimingState.startTimeMillis;
        TimingState.eventCount++;
    }

    /** A status changed: queues a rebuild of the sensor data. */
    public final void G() {
        if (k.compareAndSet(false, true)) {
            com.lormeto.cyfsecurity.e.l.execute(new FlagResetTask(this));
        }
    }

    /** Builds the sensor data again. */
    public final void r() {
        SensorDataBuilder.INSTANCE.build(this);
    }

    /** Takes the touch snapshot. */
    public final void E() {
        Pair snapshot = f.awaitResult();
        if (snapshot != null) {
            touchData = snapshot;
        }
    }

    /** Takes the key snapshot. */
    public final void F() {
        Pair snapshot = b.buildSnapshot();
        if (snapshot != null) {
            keyData = snapshot;
        }
    }

    /** Takes the motion snapshot. */
    public final void C() {
        motionData = d.snapshot();
    }

    /** Takes the orientation snapshot. */
    public final void D() {
        orientationData = e_2.snapshot();
    }
}
