package app.sdk.session;

/** A sensor that the security SDK could not listen to. */
public enum SensorFailureType {
    MOTION_SENSOR_FAILURE,
    ORIENTATION_SENSOR_FAILURE;

    public static int seed;
}
