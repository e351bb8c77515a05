package app.telemetry

import app.prefs.FeatureFlagStore
import app.prefs.PreferenceKey

/** Turns a session-replay mode on, in the stored settings. */
class StartTask(private val preferences: FeatureFlagStore) {
    fun apply(mode: PreferenceKey) {
        preferences.putBoolean(mode, true)
    }
}
