/*
 * Telemetry trigger of type 3 that turns active once enough time has passed since the last-report
 * timestamp stored in preferences.
 */
package app.telemetry

import android.app.Application
import app.flags.FeatureFlags
import app.prefs.FeatureFlagStore
import app.prefs.PreferenceKey

class TelemetryReportDue(val preferencesStore: FeatureFlagStore) : TelemetryTrigger {

    constructor(application: Application) : this(FeatureFlags.getInstance(application).preferencesStore)

    override fun getType(): Int = 3

    override fun isActive(): Boolean {
        val currentTime = System.currentTimeMillis()
        // With no stored timestamp the default 0 is used, so the trigger is due at once.
        val lastReportTime = preferencesStore.getLong(PreferenceKey.TELEMETRY_LAST_REPORT_SENT_TIME_STAMP, 0L)
        // Due once 14 days have passed since the last report
        val isDue = (currentTime - lastReportTime) > 14 * 24 * 60 * 60 * 1000L
        return isDue
    }
}
