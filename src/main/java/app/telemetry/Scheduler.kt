package app.telemetry

import app.prefs.FeatureFlagStore
import app.prefs.PreferenceKey

/** Where the replay's frames come from: the session state at a frame, and the recorder told of frames. */
class Scheduler(val store: FeatureFlagStore) {
    @Volatile
    var listener: SessionListener? = null

    fun snapshotState(): SessionState = SessionState(
        store.getInt(PreferenceKey.SESSION_ID, 1),
        store.getInt(PreferenceKey.SCREEN_NUMBER, 0),
        store.getLong(PreferenceKey.SCREEN_TIMESTAMP, 0L),
        System.currentTimeMillis(),
    )
}
