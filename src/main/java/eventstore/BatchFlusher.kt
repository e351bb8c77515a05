package eventstore

import com.dortatix.android.optistream.OptistreamEvent
import java.util.concurrent.Future

/** Stores events and flushes them in batches: its database, how events are written, the scheduled flush. */
class BatchFlusher(@JvmField val dbHelper: EventDatabase, @JvmField val serializer: Serializer, private val onFlush: (BatchFlusher) -> Unit) {
    fun interface Serializer {
        fun serialize(event: OptistreamEvent): String
    }

    @JvmField
    var scheduled: Future<*>? = null
    @JvmField
    var flushing = false

    /** Sends what is stored, unless a flush is running. */
    fun flush() {
        if (flushing) return
        flushing = true
        onFlush(this)
    }
}
