package app.telemetry

/**
 * Appends SR events to the event buffer and dispatches the resulting payload.
 */
class SrEventFlushTask(
    private val receiver: Any,
    private val currentSrEvents: List<ScrollerNode>,
    private val currentSessionState: SessionState,
    private val id: Int
) : BackgroundTask {
    /**
     * id 0 means receiver is a SessionManager; any other id means a SessionReplayRecorder.
     */
    override fun run() {
        when (id) {
            0 -> {
                val manager = receiver as SessionManager
                // The append and the payload build share one lock, so the payload includes these
                // events and no other append lands between them.
                synchronized(manager.pendingLock) {
                    manager.eventBatcher.append(currentSrEvents)
                    // The payload is built on this thread. Only the dispatch goes to the IO
                    // thread.
                    manager.runOnIoThread(manager.buildPayload(currentSessionState))
                }
            }

            else -> {
                val recorder = receiver as SessionReplayRecorder
                synchronized(recorder.pendingLock) {
                    recorder.eventBatcher.append(currentSrEvents)
                    recorder.runOnIoThread(recorder.buildPayload(currentSessionState))
                }
            }
        }
    }
}
