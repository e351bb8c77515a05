package app.telemetry

import android.app.Application
import app.prefs.FeatureFlagStore
import app.tracking.TrackingPolicy

/**
 * When a session starts: at the SDK's start, and when the app comes back after more than
 * [SESSION_TIMEOUT_MILLIS] in the background.
 */
class SessionStarter(
    private val application: Application,
    private val preferences: FeatureFlagStore,
    val trackingPolicy: TrackingPolicy,
) {
    private var backgroundSince = 0L

    fun start(session: SessionManager) {
        if (trackingPolicy.isTracking()) session.reset()
    }

    fun onBackground() {
        backgroundSince = System.currentTimeMillis()
    }

    fun onForeground(session: SessionManager) {
        if (backgroundSince != 0L && System.currentTimeMillis() - backgroundSince > SESSION_TIMEOUT_MILLIS) {
            start(session)
        }
        backgroundSince = 0L
    }

    companion object {
        const val SESSION_TIMEOUT_MILLIS = 30 * 60 * 1000L
    }
}
