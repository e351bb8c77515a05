package app.telemetry

/**
 * Appends SR events to the event buffer and dispatches the resulting payload. The screen tracker is the
 * recorder (SdkUtils.createScreenTracker), so both ids run on a SessionReplayRecorder.
 */
class SrEventFlushTask(
    private val receiver: Any,
    private val currentSrEvents: List<Any>,
    private val currentSessionState: SessionState,
    private val id: Int
) : Task2 {
    /**
     * id 0 means receiver is the screen tracker, any other id a SessionReplayRecorder.
     */
    override fun run() {
        when (id) {
            0 -> {
                val manager = receiver as SessionReplayRecorder
                // The append and the payload build share one lock, so the payload includes these
                // events and no other append lands between them.
                synchronized(manager.lock) {
                    manager.eventBuffer.write(currentSrEvents)
                    // The payload is built on this thread. Only the dispatch goes to the IO
                    // thread.
                    manager.runOnIoThread(manager.serializeEvents(currentSessionState))
                }
            }

            else -> {
                val recorder = receiver as SessionReplayRecorder
                synchronized(recorder.lock) {
                    recorder.eventBuffer.write(currentSrEvents)
                    recorder.runOnIoThread(recorder.serializeEvents(currentSessionState))
                }
            }
        }
    }
}
