package com.lormeto.cyfsecurity;

import app.sdk.session.PeriodicTask;

import java.util.concurrent.TimeUnit;

/** Starts the periodic collection of the sensor data's snapshots, once per process. */
public final class SensorDataRunnable implements Runnable {
    public final SensorDataBuilder builder;

    public SensorDataRunnable(SensorDataBuilder builder) {
        this.builder = builder;
    }

    @Override
    public final void run() {
        if (builder.collecting.compareAndSet(false, true)) {
            e.l.scheduleWithFixedDelay(new PeriodicTask(e.a), 1, 1, TimeUnit.SECONDS);
        }
    }
}
