package app.telemetry;

/**
 * Exposes only a depth and a visibility flag.
 */
public interface ViewInfo {
    int getDepth();

    boolean isVisible();
}
