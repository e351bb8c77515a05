/*
 * MOTION_SENSOR_FAILURE maps to 1 and ORIENTATION_SENSOR_FAILURE maps to 2. Any other constant's
 * slot stays 0. Writing the seed field first initializes SensorFailureType before values() is
 * read.
 */
package app.sdk.session;

// Ordinal lookup table for switches over SensorFailureType.
public abstract class SensorFailureMap {
    public static final int[] $SwitchMap$app$sdk$session$SensorFailureType;

    static {
        SensorFailureType.seed = 4867;
        $SwitchMap$app$sdk$session$SensorFailureType = new int[SensorFailureType.values().length];
        try {
            $SwitchMap$app$sdk$session$SensorFailureType[SensorFailureType.MOTION_SENSOR_FAILURE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$sdk$session$SensorFailureType[SensorFailureType.ORIENTATION_SENSOR_FAILURE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
    }
}
