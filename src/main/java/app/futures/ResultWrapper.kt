package app.futures

import androidx.concurrent.futures.AbstractResolvableFuture
import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.Executor

/**
 * Completes with the results of all [futures] (nulls allowed: they count as done with null). With
 * [allMustSucceed] one failure fails it; otherwise a failed future gives null.
 */
class ResultWrapper(futures: List<ListenableFuture<*>?>, private val allMustSucceed: Boolean, executor: Executor) :
    AbstractResolvableFuture<List<Any?>>() {
    private val results = arrayOfNulls<Any?>(futures.size)
    private var left = futures.size

    init {
        if (futures.isEmpty()) set(emptyList())
        futures.forEachIndexed { index, future ->
            if (future == null) done(index, null) else future.addListener({
                try {
                    done(index, future.get())
                } catch (e: Exception) {
                    if (allMustSucceed) setException(e.cause ?: e) else done(index, null)
                }
            }, executor)
        }
    }

    @Synchronized
    private fun done(index: Int, value: Any?) {
        results[index] = value
        if (--left == 0) set(results.toList())
    }
}
