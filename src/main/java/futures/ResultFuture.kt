package futures

import async.PendingResult
import java.util.concurrent.CancellationException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

/** A future completed by hand; its listeners run once it completes, or at once when added after. */
class ResultFuture : Future<Any?>, PendingResult {
    private val done = CountDownLatch(1)
    private val listeners = ArrayList<Pair<Runnable, Executor>>()

    /** The value: null while pending, a [CancelledMarker] once cancelled. */
    @Volatile
    var value: Any? = null
        private set

    /** Sets the value unless the future is done already; returns whether it did. */
    fun complete(result: Any?): Boolean {
        val toRun: List<Pair<Runnable, Executor>>
        synchronized(listeners) {
            if (isDone) return false
            value = result
            done.countDown()
            toRun = ArrayList(listeners)
            listeners.clear()
        }
        toRun.forEach { (listener, executor) -> executor.execute(listener) }
        return true
    }

    override fun addListener(listener: Runnable, executor: Executor) {
        synchronized(listeners) {
            if (!isDone) {
                listeners.add(listener to executor)
                return
            }
        }
        executor.execute(listener)
    }

    override fun cancel(mayInterruptIfRunning: Boolean) = complete(CancelledMarker(mayInterruptIfRunning))

    override fun isCancelled() = value is CancelledMarker

    override fun isDone() = done.count == 0L

    override fun get(): Any? {
        done.await()
        return result()
    }

    override fun get(timeout: Long, unit: TimeUnit): Any? {
        if (!done.await(timeout, unit)) throw TimeoutException()
        return result()
    }

    private fun result(): Any? = when (val v = value) {
        is CancelledMarker -> throw CancellationException()
        is Throwable -> throw ExecutionException(v)
        else -> v
    }
}
