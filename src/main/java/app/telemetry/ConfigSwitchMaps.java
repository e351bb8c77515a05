/*
 * Lookup tables that map enum ordinals to small case numbers, one table for PreferenceKey and one
 * for QualityLevel. Each table is sized to its enum's values(), and any slot not assigned stays 0.
 * Each assignment has its own try block, so a constant missing at run time (NoSuchFieldError)
 * leaves only that slot at 0 and does not fail class initialization.
 */
package app.telemetry;

import app.prefs.PreferenceKey;
import app.replay.QualityLevel;

public abstract class ConfigSwitchMaps {
    public static final int[] $SwitchMap$app$prefs$PreferencesKey;
    public static final int[] $SwitchMap$app$replay$QualityLevel;

    static {
        int[] keyMapping = new int[PreferenceKey.values().length];
        try {
            keyMapping[PreferenceKey.DEVELOPER_SESSION_REPLAY_FORCE_QUALITY_LEVEL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            keyMapping[PreferenceKey.DEVELOPER_SESSION_REPLAY_IMAGE_QUALITY_VALUE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            keyMapping[PreferenceKey.DEVELOPER_SESSION_REPLAY_FPS_VALUE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            keyMapping[PreferenceKey.RAW_CONFIGURATION_AS_JSON.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$prefs$PreferencesKey = keyMapping;
        // Example: HIGH maps to 1, MEDIUM to 2 and LOW to 3, whatever ordinals those constants
        // have.
        int[] qualityMapping = new int[QualityLevel.values().length];
        try {
            qualityMapping[QualityLevel.HIGH.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            qualityMapping[QualityLevel.MEDIUM.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            qualityMapping[QualityLevel.LOW.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$replay$QualityLevel = qualityMapping;
    }
}
