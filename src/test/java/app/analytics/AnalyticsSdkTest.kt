package app.analytics

import android.app.Activity
import android.os.Looper
import app.config.Endpoints
import app.core.AppState
import app.customvar.CustomVar
import app.logging.LogLevel
import app.logging.Logger2
import app.prefs.FeatureFlagStore
import app.prefs.PreferenceKey
import app.telemetry.ActivityTracker
import app.telemetry.TaskQueue
import app.userid.UserIdManager
import com.solraren.android.api.bridge.flutter.FlutterInterface
import app.xpf.XpfMessage
import localservers.AnalyticsServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The analytics SDK as its start joins it: started through its API, called through its queue, sending to the
 * replacement server. The SDK is one per process, so a test may find it started by another.
 */
@RunWith(RobolectricTestRunner::class)
class AnalyticsSdkTest {
    private val server = AnalyticsServer(print = false)

    @Before
    fun startSdk() {
        System.setProperty(Endpoints.SETTING, server.url)
        SolrarenApi.start(RuntimeEnvironment.getApplication())
        idleUntil { AppState.instance != null }
        call { it.getImplementation().optIn() }
    }

    @After
    fun stopServer() = server.close()

    private fun idleUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    private fun call(api: (XpfMessage) -> Unit) = TaskQueue.instance.enqueue(true, api)

    private fun uploadedEvents() = server.received.filter { it.first == "/events" }
        .flatMap { (_, body) -> JSONObject(body).getJSONArray("events").let { a -> (0 until a.length()).map(a::getJSONObject) } }

    @Test
    fun startStoresOneUserIdThatOptOutRemoves() {
        val state = AppState.instance!!
        val first = state.userIdManager.getUserId()
        assertNotNull(first)
        assertEquals(first, state.userIdManager.getUserId())
        assertEquals(first, JSONObject(state.preferences.getString(PreferenceKey.USER_ID, null)!!).getString("uid"))
        call { it.getImplementation().optOut() }
        assertNull(state.userIdManager.getUserId())
        assertTrue(state.preferences.getBoolean(PreferenceKey.IS_OPT_OUT, false))
    }

    @Test
    fun screenViewWithCustomVarsReachesTheUploadServer() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        ActivityTracker.instance.onActivityResumed(activity)
        val vars = arrayOf(CustomVar(1, "team", "blue"), CustomVar(2, "league", "serie a"))
        call { it.getImplementation().sendScreenName("Home", vars) }
        idleUntil { uploadedEvents().any { it.optString("screenName") == "Home" } }
        val event = uploadedEvents().first { it.optString("screenName") == "Home" }
        assertEquals(4, event.getInt("ea"))
        assertEquals(AppState.instance!!.userIdManager.getUserId(), event.getString("uid"))
        assertEquals(listOf("team", "league"), (0 until 2).map { event.getJSONArray("customVars").getJSONObject(it).getString("name") })
    }

    @Test
    fun optedOutSdkSendsNoEvents() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        ActivityTracker.instance.onActivityResumed(activity)
        call { it.getImplementation().optOut() }
        call { it.getImplementation().sendScreenName("Hidden", emptyArray()) }
        SolrarenApi.sendStringVar("key", "value")
        val end = System.currentTimeMillis() + 600
        idleUntil { System.currentTimeMillis() > end }
        assertTrue(uploadedEvents().none { it.optString("screenName") == "Hidden" || it.optString("key") == "key" })
    }

    @Test
    fun optedOutSdkSendsNoCrashReportsAndHasNoActiveSessionForApiErrors() {
        call { it.getImplementation().optOut() }
        FlutterInterface.sendCrashReports(listOf("Crash".toByteArray()))
        assertFalse(AppState.instance!!.session.isActive)
        val end = System.currentTimeMillis() + 600
        idleUntil { System.currentTimeMillis() > end }
        assertTrue(uploadedEvents().none { it.optString("ea") == "crash" })
    }

    @Test
    fun userIdExpiresAfterThirteenMonths() {
        val store = FeatureFlagStore(RuntimeEnvironment.getApplication())
        val old = System.currentTimeMillis() - 33_696_000_001L
        store.putString(PreferenceKey.USER_ID, JSONObject().put("uid", "old-id").put("timestamp", old).toString())
        store.putInt(PreferenceKey.SESSION_ID, 4)
        val renewed = UserIdManager(store).getUserId()
        assertNotEquals("old-id", renewed)
        assertEquals(0, store.getInt(PreferenceKey.SESSION_ID, 0))
        store.putString(PreferenceKey.USER_ID, JSONObject().put("uid", "kept-id").put("timestamp", old + 1000).toString())
        assertEquals("kept-id", UserIdManager(store).getUserId())
    }

    @Test
    fun developerSettingsSetTheLogLevelAndLogFile() {
        val preferences = AppState.instance!!.preferences
        preferences.putBoolean(PreferenceKey.VERBOSE_LOG, true)
        preferences.putBoolean(PreferenceKey.CLIENT_MODE_ACTIVATION_STATE, true)
        assertEquals(LogLevel.VERBOSE, Logger2.level)
        Logger2("Test").info("written to the log file")
        assertTrue(Logger2.writer!!.file.readText().contains("written to the log file"))
        preferences.putBoolean(PreferenceKey.VERBOSE_LOG, false)
        assertEquals(LogLevel.DEBUG, Logger2.level)
        preferences.putBoolean(PreferenceKey.CLIENT_MODE_ACTIVATION_STATE, false)
        assertEquals(LogLevel.INFO, Logger2.level)
        assertNull(Logger2.writer)
    }
}
