/*
 * Picks which telemetry trigger applies now: first a consent check, then a consent-attempt config,
 * then the report-due timer. If none is active, or telemetry is blocked, it returns
 * SdkUtils.defaultValue. reportType and shouldReport each call resolveStrategy again, so each call
 * rereads the preferences.
 */
package app.telemetry

import app.consent2.ConfigWrapper
import app.flags.FeatureFlags
import app.ids.IdMapper
import app.prefs.FeatureFlagStore
import app.prefs.PreferenceKey

class TelemetryConsentResolver(
    val preferencesStore: FeatureFlagStore,
    val dataSource: IdMapper,
) : ViewInfo {

    override fun reportType(): Int = resolveStrategy().type

    override fun shouldReport(): Boolean = resolveStrategy() != SdkUtils.defaultValue

    fun resolveStrategy(): TelemetryTrigger {
        var activeStrategy: TelemetryTrigger = TelemetryConsentCheck(preferencesStore, 0)
        val consentAttemptStrategy = ConfigWrapper(preferencesStore, dataSource, 6, false)
        // Each fallback is asked only while nothing earlier is active, so the first active one
        // wins.
        if (!activeStrategy.isActive()) {
            activeStrategy = if (consentAttemptStrategy.isActive()) consentAttemptStrategy else SdkUtils.defaultValue
        }
        val notificationStrategy = TelemetryReportDue(preferencesStore)
        if (!activeStrategy.isActive()) {
            activeStrategy = if (notificationStrategy.isActive()) notificationStrategy else SdkUtils.defaultValue
        }

        // An active trigger is still dropped when the telemetry flag is off or FORGET_ME or
        // IS_OPT_OUT is set; both default to false when unset.
        return if (activeStrategy.isActive() && FeatureFlags.isEnabled(FeatureFlags.instance, "telemetry") && !preferencesStore.getBoolean(
                PreferenceKey.FORGET_ME, false
            ) &&
            !preferencesStore.getBoolean(PreferenceKey.IS_OPT_OUT, false)
        ) {
            activeStrategy
        } else {
            SdkUtils.defaultValue
        }
    }

}
