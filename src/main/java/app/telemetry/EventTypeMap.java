/*
 * Table from PreferenceKey ordinal to a case number: 1 for RAW_CONFIGURATION_AS_JSON, 2 for
 * FORGET_ME, 0 for all other keys.
 */
package app.telemetry;

import app.prefs.PreferenceKey;

public abstract class EventTypeMap {
	public static final int[] $SwitchMap$app$prefs$PreferenceKey;

	static {
		int[] is = new int[PreferenceKey.values().length];
		// A NoSuchFieldError is swallowed, so a missing constant just leaves its slot at 0.
		try {
			is[PreferenceKey.RAW_CONFIGURATION_AS_JSON.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			is[PreferenceKey.FORGET_ME.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		$SwitchMap$app$prefs$PreferenceKey = is;
	}
}
