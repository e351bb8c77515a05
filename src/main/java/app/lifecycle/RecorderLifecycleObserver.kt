package app.lifecycle

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.telemetry.SessionReplayRecorder

/** Flushes the recorder's events when the app goes to the background (kind 0). */
class RecorderLifecycleObserver(val recorder: SessionReplayRecorder, val kind: Int) : DefaultLifecycleObserver {
    override fun onStop(owner: LifecycleOwner) {
        recorder.reset()
    }
}
