/*
 * Timing fields for a timer; only startedAt is set, from SystemClock.elapsedRealtime at
 * construction, and the rest start at zero.
 */
package app.telemetry;

import android.os.SystemClock;

public final class ElapsedTimer {
    public long duration;
    public long lastEvent;
    public long pausedAt;
    public long resumedAt;
    public long totalPaused;
    public final long startedAt = SystemClock.elapsedRealtime();

    public ElapsedTimer(TimerOwner owner) {
    }
}
