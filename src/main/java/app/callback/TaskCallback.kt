package app.callback

import app.telemetry.ReplayRecorder

/** Kind 5 starts the recording of its [ReplayRecorder] once the session replay is ready. */
class TaskCallback(private val target: Any?, private val kind: Int) : () -> Unit {
    override fun invoke() {
        (target as ReplayRecorder).recording = true
    }
}
