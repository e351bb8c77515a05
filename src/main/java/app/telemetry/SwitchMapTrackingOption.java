package app.telemetry;

import app.option.TrackingOption;

public abstract class SwitchMapTrackingOption {
    public static final int[] $SwitchMap$app$option$TrackingOption;

    static {
        // Maps each TrackingOption ordinal to cases 1 to 7. A constant absent at run time throws
        // NoSuchFieldError, is skipped and leaves 0, the default case.
        int[] is = new int[TrackingOption.values().length];
        try {
            is[TrackingOption.SESSION_REPLAY_FORCE_START.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[TrackingOption.SCREEN_NUMBER.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[TrackingOption.RAW_CONFIGURATION_AS_JSON.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            is[TrackingOption.TRACKING_ENABLE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            is[TrackingOption.FORGET_ME.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            is[TrackingOption.PAUSE_TRACKING.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            is[TrackingOption.LOCAL_SESSION_REPLAY_MODE.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$option$TrackingOption = is;
    }
}
