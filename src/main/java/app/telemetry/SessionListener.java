package app.telemetry;

/**
 * Receives session changes: an enable flag, a config event, a reset, and a stop reason.
 */
public interface SessionListener {
    void setEnabled(boolean enabled);

    void setConfig(CrashSrEvent event);

    void reset();

    void setMode(StopReason reason);
}
