package app.telemetry

import android.app.Activity
import android.os.Looper
import app.analytics.SolrarenApi
import app.config.Endpoints
import app.consent2.PdfxHandler
import app.core.AppState
import app.prefs.PreferenceKey
import app.session.ClientModeModule
import localservers.AnalyticsServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Screen views and the per-screen throttle, through the analytics SDK as its start joins them. */
@RunWith(RobolectricTestRunner::class)
class ScreenViewEventsTest {
    private val server = AnalyticsServer(print = false)

    @After
    fun stopServer() {
        AppState.instance = null
        server.close()
    }

    private fun idleUntil(millis: Long = 5000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + millis
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    private fun events() = server.received.filter { it.first == "/events" }
        .flatMap { (_, body) -> JSONObject(body).getJSONArray("events").let { a -> (0 until a.length()).map(a::getJSONObject) } }

    private fun sendScreen(name: String) {
        TaskQueue.instance.enqueue(true) { it.getImplementation().sendScreenName(name, emptyArray()) }
        idleUntil { events().any { it.optString("screenName") == name } }
    }

    @Test
    fun screenViewsEndThePreviousScreenComeInDeviceBundlesAndAreThrottledTwentyAScreen() {
        // A fresh SDK of this test's application (the SDK and its settings are one per process).
        AppState.instance = null
        app.flags.FeatureFlags.instance = null
        ClientModeModule.instance = null
        System.setProperty(Endpoints.SETTING, server.url)
        SolrarenApi.start(RuntimeEnvironment.getApplication())
        idleUntil { AppState.instance != null }
        TaskQueue.instance.enqueue(true) { it.getImplementation().optIn() }
        val state = AppState.instance!!
        state.preferences.putBoolean(PreferenceKey.DEVELOPER_OVERRIDE_FEATURE_FLAGS_ENABLED, false)
        state.configRepository.saveConfig("{\"projectConfiguration\": {\"android\": {\"featureFlags\": [\"endofscreenview_event\"]}}}")
        ActivityTracker.instance.onActivityResumed(Robolectric.buildActivity(Activity::class.java).setup().get())

        sendScreen("Lobby")
        sendScreen("Match")
        val types = events().map { it.getInt("ea") to it.optString("screenName") }
        val match = types.indexOf(4 to "Match")
        assertEquals(types.toString(), 24, types[match - 1].first)
        assertEquals(4 to "Lobby", types[match - 2])
        // Each batch is a device-info bundle: the device, app and screen its events come from.
        val batch = JSONObject(server.received.first { it.first == "/events" }.second)
        assertEquals("PHONE", batch.getString("deviceType"))
        assertEquals(RuntimeEnvironment.getApplication().packageName, batch.getString("packageName"))
        assertEquals("sdk-android", batch.getJSONObject("sdkInfo").getString("st"))
        val screen = batch.getJSONObject("screen")
        assertTrue(screen.getInt("w") > 0 && screen.getInt("h") > 0)
        assertFalse(screen.has("ra"))

        // WebView screen views (25) are limited to 20 a screen view; the next screen view counts again.
        repeat(21) { state.analyticsPipeline.dispatch(PdfxHandler.createEvent(state.eventsBuildersFactory, 25)) }
        idleUntil(1500) { false }
        assertEquals(20, events().count { it.getInt("ea") == 25 })
        sendScreen("Cashier")
        state.analyticsPipeline.dispatch(PdfxHandler.createEvent(state.eventsBuildersFactory, 25))
        idleUntil { events().count { it.getInt("ea") == 25 } == 21 }
        assertEquals(21, events().count { it.getInt("ea") == 25 })

        // With heatmaps on, the screen also gives its height-to-width ratio (times 1000) and its status bar.
        state.configRepository.saveConfig("{\"projectConfiguration\": {\"android\": {\"featureFlags\": [\"heatmap\"]}}}")
        sendScreen("Results")
        val last = JSONObject(server.received.last { it.first == "/events" }.second).getJSONObject("screen")
        assertEquals(Math.round(last.getInt("h") * 1000f / last.getInt("w")), last.getInt("ra"))
        assertTrue(last.has("sbh"))
    }

    @Test
    fun throttleCountsOnlyItsTypesAndStartsAgainOnANewScreenNumber() {
        val module = ClientModeModule(RuntimeEnvironment.getApplication())
        val throttle = ScreenNumberThrottle(module)
        repeat(20) { assertFalse(throttle.isThrottled(26)) }
        assertTrue(throttle.isThrottled(26))
        assertFalse(throttle.isThrottled(app.events.EventType.JS_ERROR.code()))
        repeat(30) { assertFalse(throttle.isThrottled(4)) }
        module.store.putInt(PreferenceKey.SCREEN_NUMBER, module.store.getInt(PreferenceKey.SCREEN_NUMBER, 0) + 1)
        assertFalse(throttle.isThrottled(26))
    }
}
