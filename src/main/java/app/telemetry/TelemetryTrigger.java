package app.telemetry;

/**
 * A reason to send the telemetry report: its type, and whether it applies now.
 */
public interface TelemetryTrigger {
    int getType();

    boolean isActive();
}
