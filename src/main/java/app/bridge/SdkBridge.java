package app.bridge;

/**
 * The plugin's side of the security SDK. Its class is the lock that the plugin's calls into the SDK hold;
 * {@link #fallbackSensorData()} is what getSensorData answers when the SDK can't build its sensor data.
 */
public final class SdkBridge {
    /** No sensor data: an empty string. */
    public static String fallbackSensorData() {
        return "";
    }
}
