/*
 * On class load, builds a table from CaptureMode ordinal to switch case: BMP gives 1, CPR gives 2
 * and any other constant 0. It also assigns CaptureMode.flowGuard.
 */
package app.auth;

// Ordinal lookup for switches over CaptureMode
public abstract class BrowserTypeMappings {
    public static final int[] captureModeSwitchMap;

    static {
        CaptureMode.flowGuard = 5934;
        captureModeSwitchMap = new int[CaptureMode.values().length];
        try {
            captureModeSwitchMap[CaptureMode.BMP.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            captureModeSwitchMap[CaptureMode.CPR.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
    }
}
