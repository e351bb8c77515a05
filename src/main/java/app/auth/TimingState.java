/*
 * Process-wide static counters and timestamps for the package. DeviceInfoTask writes
 * lastSampleTime, the uptime in milliseconds its collection section took. startTimeMillis is the
 * wall-clock time when the class is first initialized.
 */
package app.auth;

import com.lormeto.cyfsecurity.CYFWebViewInitProvider;

public abstract class TimingState {
    public static long startTimeMillis = System.currentTimeMillis();
    public static long accumulatedTime;
    public static int eventCount;
    public static int sessionCount;
    public static long lastSampleTime;
    public static int cachedState;

    // Static initializer for timing state fields
    static {
        CYFWebViewInitProvider.decodeString("");
        accumulatedTime = 0L;
        eventCount = 0;
        sessionCount = 0;
        lastSampleTime = 0L;
        cachedState = -1;
    }
}
