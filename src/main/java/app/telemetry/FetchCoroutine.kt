package app.telemetry

import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

/** An external view's part of a snapshot that failed ([result]): the snapshot goes on without it. */
class FetchCoroutine(
    private val result: ResultFlags,
    private val tracker: RetryTracker,
    private val source: FetchSource,
    private val successes: Ref.IntRef,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        tracker.logger.log("An external view's snapshot ended with $result")
        tracker.fail(successes.element)
    }
}
