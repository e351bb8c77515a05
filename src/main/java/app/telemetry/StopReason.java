/*
 * Reasons a recording can stop, each flagged by isFatal. Only MEMORY_EXCEEDED is fatal; every
 * other constant, STOP_REASON_STORAGE_EXCEEDED included, is not.
 */
package app.telemetry;

public enum StopReason {
    STOP_REASON_UNSPECIFIED(false),
    MEMORY_EXCEEDED(true),
    PERFORMANCE_IMPACT(false),
    MISSING_SCREENVIEW(false),
    OPT_OUT(false),
    TRACKING_PAUSED(false),
    TRACKING_DISABLED(false),
    AUTOSTART_DISABLED(false),
    APP_VERSION_BLOCKED(false),
    CONDITIONS_NOT_FULLFILLED(false),
    STOP_REASON_STORAGE_EXCEEDED(false);

    public final boolean isFatal;

    StopReason(boolean z) {
        this.isFatal = z;
    }
}
