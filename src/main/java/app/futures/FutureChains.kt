package app.futures

import androidx.concurrent.futures.CallbackToFutureAdapter
import app.concurrent.PendingResult
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor

object FutureChains {
    /**
     * Completes [completer] with [source]'s outcome once it is done (on [executor]); a cancelled source cancels
     * it; with [propagateCancel], cancelling the completer's future cancels [source] too.
     */
    @JvmStatic
    fun propagate(propagateCancel: Boolean, source: PendingResult, completer: CallbackToFutureAdapter.Completer<Any?>, executor: Executor) {
        source.addListener({
            when {
                source.isCancelled -> completer.setCancelled()
                else -> try {
                    completer.set(source.get())
                } catch (e: ExecutionException) {
                    completer.setException(e.cause ?: e)
                }
            }
        }, executor)
        if (propagateCancel) completer.addCancellationListener({ source.cancel(true) }, executor)
    }
}
