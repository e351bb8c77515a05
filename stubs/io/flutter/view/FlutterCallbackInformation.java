// Stand-in for the Flutter embedding: a Dart callback looked up by the handle that Dart gave for it. No Dart VM
// runs here: the Dart side (the program's start) registers its callbacks' handles.
package io.flutter.view;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class FlutterCallbackInformation {
    private static final Map<Long, FlutterCallbackInformation> CALLBACKS = new ConcurrentHashMap<>();

    public final String callbackName;
    public final String callbackClassName;
    public final String callbackLibraryPath;

    private FlutterCallbackInformation(String callbackName, String callbackClassName, String callbackLibraryPath) {
        this.callbackName = callbackName;
        this.callbackClassName = callbackClassName;
        this.callbackLibraryPath = callbackLibraryPath;
    }

    public static FlutterCallbackInformation lookupCallbackInformation(long handle) {
        return CALLBACKS.get(handle);
    }

    /** The Dart side's PluginUtilities.getCallbackHandle: registers a callback under a handle. */
    public static void register(long handle, String callbackName, String callbackClassName, String callbackLibraryPath) {
        CALLBACKS.put(handle, new FlutterCallbackInformation(callbackName, callbackClassName, callbackLibraryPath));
    }
}
