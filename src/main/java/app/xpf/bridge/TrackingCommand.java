/*
 * Five tracking commands: opting in or out, starting, and resuming or stopping tracking.
 */
package app.xpf.bridge;

public enum TrackingCommand {
    OPT_IN,
    OPT_OUT,
    START,
    TRACKING_RESUME,
    TRACKING_STOP;

    TrackingCommand() {
    }
}
