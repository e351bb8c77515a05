package app.telemetry

import android.os.Handler
import android.os.Looper
import androidx.core.util.Consumer
import app.logging.Logger2
import app.xpf.XpfMessage

/**
 * The SDK's API calls, run in order on the main thread with the SDK's modules once its start has
 * ended. Before [started], only calls enqueued with keepBeforeStart are kept; others are dropped.
 */
class TaskQueue {
    private val pending = ArrayList<Consumer<in XpfMessage>>()
    private val mainHandler = Handler(Looper.getMainLooper())

    fun enqueue(keepBeforeStart: Boolean, consumer: Consumer<in XpfMessage>) {
        if (!started && !keepBeforeStart) {
            logger.warn("Solraren SDK is not started: the call is dropped")
            return
        }
        synchronized(pending) { pending.add(consumer) }
        flush()
    }

    /** Runs the pending calls, if the SDK is ready, on the main thread. */
    fun flush() {
        val message = XpfMessage.current ?: return
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(::flush)
            return
        }
        while (true) {
            val consumer = synchronized(pending) { pending.removeFirstOrNull() } ?: return
            try {
                consumer.accept(message)
            } catch (e: RuntimeException) {
                logger.error("An SDK call failed", e)
            }
        }
    }

    companion object {
        @JvmField
        val instance = TaskQueue()

        @JvmField
        @Volatile
        var started = false

        val logger = Logger2("TaskQueue")
    }
}
