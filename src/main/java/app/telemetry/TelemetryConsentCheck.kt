/*
 * Decides whether a telemetry trigger is active from stored preferences and the telemetry feature
 * flag. An integer type selects the rule.
 */
package app.telemetry

import android.app.Application
import app.flags.FeatureFlags
import app.prefs.FeatureFlagStore
import app.prefs.PreferenceKey

internal class TelemetryConsentCheck(
    val preferencesStore: FeatureFlagStore,
    private val type: Int
) : TelemetryTrigger {

    /**
     * Neither secondary constructor yields type 0. Only the primary one can select the report-sent
     * rule.
     */
    constructor(application: Application) : this(
        FeatureFlags.getInstance(application).preferencesStore,
        2
    )

    constructor(preferencesStore: FeatureFlagStore) : this(preferencesStore, 3)

    override fun isActive() = when (type) {
        // Active until the report-sent preference is set.
        0 -> !preferencesStore.getBoolean(PreferenceKey.TELEMETRY_IS_REPORT_SENT, false)
        else -> {
            val telemetryEnabled = FeatureFlags.isEnabled(
                FeatureFlags.instance,
                "telemetry"
            )
            val forgetMe = preferencesStore.getBoolean(
                PreferenceKey.FORGET_ME,
                false
            )
            val optedOut = preferencesStore.getBoolean(PreferenceKey.IS_OPT_OUT, false)
            // Active only with telemetry enabled and neither forget-me nor opt-out set.
            telemetryEnabled && !forgetMe && !optedOut
        }
    }

    /**
     * Type 0 reports 1, and every other type reports 5.
     */
    override fun getType() = if (type == 0) 1 else 5
}
