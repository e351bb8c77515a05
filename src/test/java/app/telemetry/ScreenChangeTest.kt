package app.telemetry

import app.consent2.EventSink
import app.consent2.PdfxHandler
import app.core.EventBuilder
import app.dispatch.RecordingConfig
import app.flags.FeatureFlags
import app.logging.Logger2
import app.prefs.PreferenceKey
import app.telemetry2.AnalyticsPipeline
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ScreenChangeTest {
    @Test
    fun aNewScreenEndsThePreviousOneFirstWhenTheFlagIsOn() {
        val flags = FeatureFlags.getInstance(RuntimeEnvironment.getApplication())
        val store = flags.preferencesStore
        store.putBoolean(PreferenceKey.DEVELOPER_OVERRIDE_FEATURE_FLAGS_ENABLED, true)
        store.sharedPreferences.edit()
            .putStringSet(PreferenceKey.DEVELOPER_OVERRIDE_FEATURE_FLAGS_STATES.name, setOf("endofscreenview_event")).commit()
        val sent = ArrayList<Int>()
        val pane = object : PipelineContext(AnalyticsPipeline(app.tracking.TrackingPolicy(store, flags.configuration, app.device.DeviceInfo(RuntimeEnvironment.getApplication())), null,
            app.store.ConsentStore(store, flags.configuration) { null }, app.crypto.KeyEncryptor(flags.configuration))) {
            override fun send(event: EventBuilder) {
                sent.add(event.type)
            }
        }
        val handler = ScreenChangeHandler(EventSink(store), pane, PdfxHandler(), RecordingConfig(store, pane), Logger2("test"))

        handler.onScreenChanged(null, "Home")
        handler.onScreenChanged(null, "Home")
        handler.onScreenChanged(null, "Cart")

        // The first screen has no screen before it; the same screen again sends nothing.
        assertEquals(listOf(4, 24, 4), sent)
        assertEquals(2, store.getInt(PreferenceKey.SCREEN_NUMBER, 0))
    }
}
