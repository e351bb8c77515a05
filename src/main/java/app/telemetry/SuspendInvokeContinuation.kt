/*
 * Runs one dispatch on the owner's RecordingDispatcher with the default recording context and
 * captures any thrown error as a Result. On failure it yields, then passes the error to the
 * dispatcher's fail, and the Result is returned in both cases.
 */
package app.telemetry

import app.dispatch.CacheHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.yield

internal class SuspendInvokeContinuation(private val owner: CacheHolder) {

    suspend operator fun invoke(scope: CoroutineScope): Result<Unit> {
        // runCatching catches every Throwable, so an error thrown by dispatch becomes a failed
        // Result instead of propagating.
        val result: Result<Unit> = runCatching {
            (owner.dispatcher as RecordingDispatcher).dispatch(RegularRecordingContext.DEFAULT)
        }
        val failure = result.exceptionOrNull()
        if (failure != null) {
            // report the failure only after giving other coroutines a chance to run
            yield()
            (owner.dispatcher as RecordingDispatcher).fail(failure)
        }
        return result
    }
}
