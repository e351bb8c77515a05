/*
 * Two capture modes. toString returns the stored label, which equals each constant's name.
 */
package app.telemetry;

public enum CaptureMode {
    PerViews("PerViews"),
    Fullscreen("Fullscreen");

    public final String label;

    CaptureMode(String str) {
        this.label = str;
    }

    @Override
    public final String toString() {
        return this.label;
    }
}
