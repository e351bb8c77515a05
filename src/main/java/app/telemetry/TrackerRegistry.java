package app.telemetry;

import java.util.HashSet;
import java.util.WeakHashMap;

/**
 * Process-wide statics. dispatcherThree backs WebViewTracker's ConsentSdkHandler, and weakMap
 * drops entries whose keys are collected.
 */
public abstract class TrackerRegistry {
    public static final HashSet primarySet = new HashSet<>();
    public static final HashSet secondarySet = new HashSet<>();
    public static final WeakHashMap weakMap = new WeakHashMap<>();
    public static final TrackerDispatcher dispatcherOne = new TrackerDispatcher(1);
    public static final TrackerDispatcher dispatcherTwo = new TrackerDispatcher(2);
    public static final TrackerDispatcher dispatcherThree = new TrackerDispatcher(3);
}
