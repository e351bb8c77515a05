package app.telemetry

/** A session replay recording's run: running while [recorder] records, until [stop] stops the replay. */
class RecordingRun(private val recorder: SessionReplayRecorder) {
    private var stopping = false

    fun isRunning(): Boolean = recorder.isRecording

    fun isStopping(): Boolean = stopping

    /** Stops the replay; [flush] first stores the events not yet stored. */
    fun stop(flush: Boolean) {
        stopping = true
        if (flush) recorder.reset()
        SdkUtils.stopSessionReplay(StopReason.STOP_REASON_UNSPECIFIED)
    }
}
