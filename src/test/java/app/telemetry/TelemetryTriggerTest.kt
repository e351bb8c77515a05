package app.telemetry

import app.prefs.FeatureFlagStore
import app.prefs.PreferenceKey
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TelemetryTriggerTest {
    private val store = FeatureFlagStore(RuntimeEnvironment.getApplication())

    @Test
    fun aReportIsDueFourteenDaysAfterTheLastOne() {
        val day = 24 * 60 * 60 * 1000L
        store.putLong(PreferenceKey.TELEMETRY_LAST_REPORT_SENT_TIME_STAMP, System.currentTimeMillis() - 13 * day)
        assertFalse(TelemetryReportDue(store).isActive())
        store.putLong(PreferenceKey.TELEMETRY_LAST_REPORT_SENT_TIME_STAMP, System.currentTimeMillis() - 15 * day)
        assertTrue(TelemetryReportDue(store).isActive())
    }

    @Test
    fun withoutTheTelemetryFlagNoStrategyIsChosen() {
        // No report sent yet, so the first strategy is active; the "telemetry" flag is off, so none is chosen.
        val resolver = TelemetryConsentResolver(store, app.ids.IdMapper())
        assertFalse(resolver.shouldReport())
        assertEquals(6, resolver.reportType())
    }
}
