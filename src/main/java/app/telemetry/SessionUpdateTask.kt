package app.telemetry

import cache.Flushable
import app.dispatch.CacheHolder
import persistence.CachePair
import persistence.RecordWriter

class SessionUpdateTask(
    val target: Any,
    val timestamp: Long,
    val events: List<Any>,
    val sessionState: SessionState,
    // 0 runs the update on a SessionManager, any other value on a SessionReplayRecorder
    val mode: Int
) : Task {

    /**
     * Both branches run the same steps on different target types. If the target does not match
     * mode, the cast throws ClassCastException before any step runs.
     */
    override fun run() {
        when (mode) {
            0 -> {
                val manager = target as SessionManager
                // Buffering, timestamp tracking, serialization and the record write all run under
                // the target's lock, so they apply as one unit for other lock holders.
                synchronized(manager.lock) {
                    manager.eventBuffer.addEvents(events)
                    manager.timestampTracker.updateTimestamp(timestamp)
                    manager.runOnIoThread(manager.serializeEvents(sessionState))
                    (manager.timestampTracker.writer as RecordWriter).write(com.bumptech.glide.c_2.H(ProtoValue(timestamp)))
                    // The cache reset runs only when the config asks for it, and only after the
                    // record is written.
                    if (manager.sessionConfig.shouldClearCaches()) {
                        manager.viewCollector.reset()
                        ((manager.imageProcessor.cacheHolder as CacheHolder).cache as ImageCache).evictAll()
                        val caches = manager.imageProcessor.caches as CachePair
                        (caches.first as Flushable).flush()
                        (caches.second as Flushable).flush()
                    }
                }
                // This is set after the lock is released, so the lock does not cover it.
                manager.sessionTimer.lastTimestamp = timestamp
            }
            else -> {
                val recorder = target as SessionReplayRecorder
                synchronized(recorder.lock) {
                    recorder.eventBuffer.addEvents(events)
                    recorder.timestampTracker.updateTimestamp(timestamp)
                    recorder.runOnIoThread(recorder.serializeEvents(sessionState))
                    (recorder.timestampTracker.writer as RecordWriter).write(com.bumptech.glide.c_2.H(ProtoValue(timestamp)))
                    if (recorder.sessionConfig.shouldClearCaches()) {
                        recorder.viewCollector.reset()
                        ((recorder.imageProcessor.cacheHolder as CacheHolder).cache as ImageCache).evictAll()
                        val caches = recorder.imageProcessor.caches as CachePair
                        (caches.first as Flushable).flush()
                        (caches.second as Flushable).flush()
                    }
                }
                recorder.sessionTimer.lastTimestamp = timestamp
            }
        }
    }
}
