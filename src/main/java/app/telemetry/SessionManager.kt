package app.telemetry

import android.app.Application
import app.prefs.FeatureFlagStore
import app.prefs.PreferenceKey

/** The analytics session: its number, the screen number in it, and whether tracking is paused. */
class SessionManager(
    private val application: Application,
    private val preferences: FeatureFlagStore,
    @JvmField val sessionStarter: SessionStarter,
) {
    @JvmField
    @Volatile
    var paused = false

    init {
        sessionStarter.start(this)
    }

    val sessionId: Int get() = preferences.getInt(PreferenceKey.SESSION_ID, 0)

    val screenNumber: Int get() = preferences.getInt(PreferenceKey.SCREEN_NUMBER, 0)

    /** A session runs while the SDK tracks (not paused, not opted out: the events' rule). */
    val isActive: Boolean get() = !paused && sessionId > 0 && sessionStarter.trackingPolicy.isTracking()

    /** Starts a new session. */
    fun reset() {
        preferences.putInt(PreferenceKey.SESSION_ID, sessionId + 1)
        preferences.putInt(PreferenceKey.SCREEN_NUMBER, 0)
        preferences.putLong(PreferenceKey.SCREEN_TIMESTAMP, 0L)
    }

    /** A new screen view in the session. */
    fun onScreenView(timestamp: Long) {
        preferences.putInt(PreferenceKey.SCREEN_NUMBER, screenNumber + 1)
        preferences.putLong(PreferenceKey.SCREEN_TIMESTAMP, timestamp)
    }
}
