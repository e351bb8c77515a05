package app.telemetry

import android.os.SystemClock
import app.prefs.FeatureFlagStore
import app.prefs.PreferenceKey

/**
 * The replay's capture settings: frames per second and image quality (developer settings first), and the
 * time the UI thread may spend on one frame.
 */
class EventQueue(
    val store: FeatureFlagStore,
    val settings: Any?,
    val densityConverter: Any?,
    val sdkHandler: Any?,
) {
    /** When the current frame's work on the UI thread began. */
    val frameClock = FrameClock()

    val framesPerSecond: Int
        get() = store.getInt(PreferenceKey.DEVELOPER_SESSION_REPLAY_FPS_VALUE, DEFAULT_FPS)

    val qualityIndex: Int
        get() = store.getInt(PreferenceKey.DEVELOPER_SESSION_REPLAY_IMAGE_QUALITY_VALUE, DEFAULT_QUALITY)
            .coerceIn(0, app.quality.CaptureQuality.values().size - 1)

    /** Ends the frame's UI-thread part; a frame over the allowed time is dropped. */
    fun prepare() {
        val spent = SystemClock.elapsedRealtime() - frameClock.lastFrameTime
        val allowed = store.getInt(PreferenceKey.DEVELOPER_SESSION_REPLAY_MAXIMUM_USAGE_ON_UI_THREAD_IN_MILLI_SEC, 0)
        if (allowed in 1 until spent) {
            throw IllegalStateException("The frame took $spent ms on the UI thread, more than $allowed ms")
        }
    }

    class FrameClock {
        @Volatile
        var lastFrameTime = 0L
    }

    companion object {
        const val DEFAULT_FPS = 2
        const val DEFAULT_QUALITY = 1
    }
}
