package continuations

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

/**
 * The state machine of a compiled suspend lambda of [arity] arguments: [create] makes a fresh copy
 * bound to its arguments, [invokeSuspend] runs it up to its next suspension or its end, and a
 * resumption runs it on and hands the final value to [completion].
 */
abstract class BaseContinuation(val arity: Int, val completion: Continuation<Any>?) : Continuation<Any?> {
    override val context: CoroutineContext
        get() = completion?.context ?: EmptyCoroutineContext

    abstract fun create(value: Any?, completion: Continuation<*>): Continuation<*>

    abstract fun invokeSuspend(result: Any): Any?

    override fun resumeWith(result: Result<Any?>) {
        val outcome = runCatching { invokeSuspend(result.getOrThrow() ?: Unit) }
        if (outcome.getOrNull() !== COROUTINE_SUSPENDED) {
            @Suppress("UNCHECKED_CAST")
            completion?.resumeWith(outcome as Result<Any>)
        }
    }
}
