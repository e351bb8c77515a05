package app.telemetry;

import app.prefs.PreferenceKey;

public abstract class SwitchMapTrackingOption {
    public static final int[] $SwitchMap$app$option$TrackingOption;

    static {
        // Maps each TrackingOption ordinal to cases 1 to 7. A constant absent at run time throws
        // NoSuchFieldError, is skipped and leaves 0, the default case.
        int[] is = new int[PreferenceKey.values().length];
        try {
            is[PreferenceKey.SESSION_REPLAY_FORCE_START.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[PreferenceKey.SCREEN_NUMBER.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[PreferenceKey.RAW_CONFIGURATION_AS_JSON.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            is[PreferenceKey.TRACKING_ENABLE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            is[PreferenceKey.FORGET_ME.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            is[PreferenceKey.PAUSE_TRACKING.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            is[PreferenceKey.LOCAL_SESSION_REPLAY_MODE.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$option$TrackingOption = is;
    }
}
