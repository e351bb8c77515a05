package app.telemetry

import org.robolectric.RuntimeEnvironment
import app.prefs.FeatureFlagStore
import app.prefs.PreferenceKey
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RecordingGatesTest {
    private val store = FeatureFlagStore(RuntimeEnvironment.getApplication())

    private fun gate(kind: Int) = SessionStateCheck(store, kind).invoke()

    @Test
    fun pauseBlocksTheScreenItWasSetOnUntilTheScreenChanges() {
        store.putInt(PreferenceKey.SESSION_ID, 3)
        store.putInt(PreferenceKey.SCREEN_NUMBER, 7)
        store.putBoolean(PreferenceKey.PAUSE_TRACKING, true)
        assertEquals(RecordingStatus.RecordingBlocked(StopReason.TRACKING_PAUSED), gate(5))

        store.putBoolean(PreferenceKey.PAUSE_TRACKING, false)
        assertEquals(RecordingStatus.RecordingBlocked(StopReason.MISSING_SCREENVIEW), gate(0))
        store.putInt(PreferenceKey.SCREEN_NUMBER, 8)
        assertEquals(RecordingStatus.Allowed.STANDARD, gate(0))
        // The stored pause position is gone, so the old screen no longer blocks.
        store.putInt(PreferenceKey.SCREEN_NUMBER, 7)
        assertEquals(RecordingStatus.Allowed.STANDARD, gate(0))
    }

    @Test
    fun eachPreferenceGateBlocksOrAllows() {
        assertEquals(RecordingStatus.RecordingBlocked(StopReason.MISSING_SCREENVIEW), gate(1))
        assertEquals(RecordingStatus.RecordingBlocked(StopReason.TRACKING_DISABLED), gate(6))
        store.putBoolean(PreferenceKey.FORGET_ME, true)
        assertEquals(RecordingStatus.RecordingBlocked(StopReason.OPT_OUT), gate(4))
        store.putBoolean(PreferenceKey.SESSION_REPLAY_FORCE_START, true)
        assertEquals(RecordingStatus.Allowed.SESSION_REPLAY, gate(3))
        assertEquals(RecordingBlocked(StopReason.MEMORY_EXCEEDED), ResultLambda(true, 1).invoke())
        assertEquals(RecordingStatus.allowed, ResultLambda(true, 0).invoke())
    }

    @Test
    fun automaticRecordingNeedsTheProjectsConsentButALocalReplayDoesNot() {
        store.putInt(PreferenceKey.SCREEN_NUMBER, 1)
        store.putBoolean(PreferenceKey.TRACKING_ENABLE, true)
        // The replay controller's statics need the SDK's settings.
        app.flags.FeatureFlags.getInstance(RuntimeEnvironment.getApplication())
        SessionReplayController.enabled = false
        val config = app.config.AppConfig(store)
        config.saveConfig("""{"projectConfiguration": {"android": {"identity": {"projectId": 1}}}}""")
        assertEquals(RecordingBlocked(StopReason.TRACKING_DISABLED), SdkUtils.recordingStatus(store))
        config.saveConfig("""{"projectConfiguration": {"android": {"identity": {"projectId": 1}, "featureFlags": ["session_recording"]}}}""")
        assertEquals(RecordingStatus.STOPPED, SdkUtils.recordingStatus(store))
        config.saveConfig("""{"projectConfiguration": {"android": {"identity": {"projectId": 1, "id": "p1"}, "recordingLimit": 5, "featureFlags": ["session_recording"]}}}""")
        assertEquals(RecordingBlocked(StopReason.AUTOSTART_DISABLED), SdkUtils.recordingStatus(store))
        SessionReplayController.enabled = true
        assertEquals(RecordingStatus.Allowed.STANDARD, SdkUtils.recordingStatus(store))
        SessionReplayController.enabled = false
        store.putBoolean(PreferenceKey.LOCAL_SESSION_REPLAY_MODE, true)
        assertEquals(RecordingStatus.Allowed.SESSION_REPLAY, SdkUtils.recordingStatus(store))
        app.flags.FeatureFlags.instance = null
    }
}
