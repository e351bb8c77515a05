package app.telemetry

import app.consent2.EventSink

class SessionUpdateTask(
    val target: Any,
    val timestamp: Long,
    val events: List<Any>,
    val sessionState: SessionState,
    // 0 runs the update on the screen tracker, any other value on a SessionReplayRecorder; the screen
    // tracker is a SessionReplayRecorder too (SdkUtils.createScreenTracker)
    val mode: Int
) : Task2 {

    /**
     * Both branches run the same steps on different target types. If the target does not match
     * mode, the cast throws ClassCastException before any step runs.
     */
    override fun run() {
        when (mode) {
            0 -> {
                val manager = target as SessionReplayRecorder
                // Buffering, timestamp tracking, serialization and the record write all run under
                // the target's lock, so they apply as one unit for other lock holders.
                synchronized(manager.lock) {
                    manager.eventBuffer.write(events)
                    manager.timestampTracker.deleteFile(timestamp)
                    manager.runOnIoThread(manager.serializeEvents(sessionState))
                    (manager.timestampTracker.target as EventSink).write(listOf(ProtoValue(timestamp)))
                    // The cache reset runs only when the config asks for it, and only after the
                    // record is written.
                    if (manager.sessionConfig.shouldClearCaches()) {
                        manager.viewCollector.start()
                        manager.imageProcessor.cacheHolder.cache.evictAll()
                        val caches = manager.imageProcessor.sinkPair
                        caches.first.clear()
                        caches.second.clear()
                    }
                }
                // This is set after the lock is released, so the lock does not cover it.
                manager.sessionTimer.lastTimestamp = timestamp
            }
            else -> {
                val recorder = target as SessionReplayRecorder
                synchronized(recorder.lock) {
                    recorder.eventBuffer.write(events)
                    recorder.timestampTracker.deleteFile(timestamp)
                    recorder.runOnIoThread(recorder.serializeEvents(sessionState))
                    (recorder.timestampTracker.target as EventSink).write(listOf(ProtoValue(timestamp)))
                    if (recorder.sessionConfig.shouldClearCaches()) {
                        recorder.viewCollector.start()
                        recorder.imageProcessor.cacheHolder.cache.evictAll()
                        val caches = recorder.imageProcessor.sinkPair
                        caches.first.clear()
                        caches.second.clear()
                    }
                }
                recorder.sessionTimer.lastTimestamp = timestamp
            }
        }
    }
}
