package app.telemetry

import android.app.Activity
import android.widget.SeekBar
import android.widget.Switch
import app.flags.FeatureFlags
import app.prefs.PreferenceKey
import app.startup.Startup
import app.telemetry.ReplaySdk.idle
import com.solraren.android.analytics.internal.features.clientmode.ui.settings.SettingsActivity
import it.dorrelix.betting.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The replay's per-screen recorder, its developer settings and the SDK's resource sampling, as the app joins them. */
@RunWith(RobolectricTestRunner::class)
class ReplayDeveloperJobsTest {
    private val application = RuntimeEnvironment.getApplication()

    @After
    fun stopTheSdk() {
        ReplaySdk.stop()
    }

    /** The SDK started as the app starts it, with an activity resumed and its first screen viewed. */
    private fun startTheSdk(replay: Boolean): Activity {
        ReplaySdk.reset()
        ReplaySdk.start(replay)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        ActivityTracker.sendScreenView(PropertyBundle("Home", emptyArray()))
        idle(2000) { !replay || SessionReplayController.instance != null }
        return activity
    }

    private fun recorder() = SessionReplayController.instance!!.treeBuilder as SessionReplayRecorder

    @Test
    fun aScreenViewHandsTheScreenToTheReplayThroughItsPerScreenRecorder() {
        val activity = startTheSdk(replay = true)
        ActivityTracker.sendScreenView(PropertyBundle("Basket", emptyArray()))
        idle(1000) { recorder().screenConfig?.currentEvent != null }

        val screen = recorder().screenConfig!!.currentEvent as SyncData
        assertEquals("Basket", screen.screenName)
        assertSame(activity.window.decorView, screen.root)
        assertTrue(recorder().viewObservers.viewListeners.containsKey(activity.window.decorView))
    }

    @Test
    fun replaySettingsChangedOnTheSettingsScreenReachTheRecorder() {
        startTheSdk(replay = false)
        assertNull(SessionReplayController.instance)
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()

        // Forcing the replay's start starts the recorder.
        settings.findViewById<Switch>(R.id.forceStartSwitch).performClick()
        idle(2000) { SessionReplayController.instance != null }
        assertNotNull(SessionReplayController.instance)
        // A forced quality level lets the frame rate be set; the recorder takes frames at the new rate.
        settings.findViewById<Switch>(R.id.forceQualitySwitch).performClick()
        val fps = settings.findViewById<SeekBar>(R.id.fpsSeekBar)
        assertTrue(fps.isEnabled)
        fps.progress = 5
        shadowOf(fps).onSeekBarChangeListener.onStopTrackingTouch(fps)
        assertEquals(5, recorder().captureSettings.framesPerSecond)
    }

    @Test
    fun theSdkStartSamplesCpuAndMemoryIntoTheTelemetryReport() {
        startTheSdk(replay = false)
        val session = Startup.telemetryService!!.report.sessionJson
        idle(3000) { synchronized(Startup.telemetryService!!.report) { session.has("cpu_usage") && session.has("memory_pss_mb") } }

        synchronized(Startup.telemetryService!!.report) {
            // The host's clock is a test clock here, so the CPU share it gives is not checked.
            assertTrue(session.toString(), session.getDouble("cpu_usage").isFinite())
            assertTrue(session.toString(), session.getDouble("memory_pss_mb") >= 0.0)
        }
    }

    @Test
    fun turningForcedQualityOffResetsTheRateAndQualityToTheDefaultLevel() {
        startTheSdk(replay = false)
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        val store = settings.settingsViewModel.preferencesStore
        store.putInt(PreferenceKey.DEVELOPER_SESSION_REPLAY_FPS_VALUE, 9)
        store.putInt(PreferenceKey.DEVELOPER_SESSION_REPLAY_IMAGE_QUALITY_VALUE, 0)
        val forceQuality = settings.findViewById<Switch>(R.id.forceQualitySwitch)
        forceQuality.performClick()
        assertEquals(9, store.getInt(PreferenceKey.DEVELOPER_SESSION_REPLAY_FPS_VALUE, 0))

        forceQuality.performClick()
        assertEquals(2, store.getInt(PreferenceKey.DEVELOPER_SESSION_REPLAY_FPS_VALUE, 0))
        assertEquals(1, store.getInt(PreferenceKey.DEVELOPER_SESSION_REPLAY_IMAGE_QUALITY_VALUE, 0))
        assertTrue(!settings.findViewById<SeekBar>(R.id.fpsSeekBar).isEnabled)
    }

    @Test
    fun turningTheTreeLogOffClearsItAndDeletesItsFiles() {
        startTheSdk(replay = false)
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        val log = settings.settingsViewModel.sdkConsentMap as ViewLightTreeLog
        val treeLog = settings.findViewById<Switch>(R.id.treeLogSwitch)
        treeLog.performClick()
        log.lastTree = render.ViewLight()
        log.writeTree()
        assertTrue(log.logFile.exists())

        treeLog.performClick()
        assertNull(log.lastTree)
        assertEquals(0, log.treeCount)
        assertTrue(!log.logFile.exists())
    }

    @Test
    fun overridingFeatureFlagsStartsFromTheFlagsOnNow() {
        startTheSdk(replay = false)
        FeatureFlags.instance!!.configuration.saveConfig("""{"projectConfiguration": {"android": {"featureFlags": ["heatmap", "webview"]}}}""")
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        settings.findViewById<Switch>(R.id.overrideFeatureFlagsSwitch).performClick()

        val store = settings.settingsViewModel.preferencesStore
        assertEquals(setOf("heatmap", "webview"), store.preferences.getStringSet(PreferenceKey.DEVELOPER_OVERRIDE_FEATURE_FLAGS_STATES.name, null))
        assertEquals(2, settings.findViewById<android.widget.LinearLayout>(R.id.stickyContainer).childCount)
        assertTrue(FeatureFlags.instance!!.isEnabled("heatmap"))
    }
}
