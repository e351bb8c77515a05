/*
 * A two-state suspend lambda that copies a Source's items into an InlineList, passes that list to
 * the wrapped block, and returns the list once the block has finished. invoke goes through create,
 * so each call gets a fresh instance with its own label and value before invokeSuspend starts it,
 * and a later resume enters state 1.
 */
package app.coroutine

import collections.CollectionUtils
import continuations.BaseContinuation
import core.UnitValue
import coroutines.Continuation2
import functions.Function2
import intrinsics.CoroutineSingletons

class CollectingLambda(
    private val block: Function2<Any?, Any?, Any?>,
    completion: Continuation2<Any>?
) : BaseContinuation(2, completion), Function2<Any?, Any?, Any?> {
    private var label = 0
    private var value: Any? = null

    override fun create(value: Any?, completion: Continuation2<*>): Continuation2<*> {
        val collectingLambda = CollectingLambda(block, completion as Continuation2<Any>)
        collectingLambda.value = value
        return collectingLambda
    }

    override fun invoke(input: Any?, completion: Any?): Any? {
        return (create(input, completion as Continuation2<*>) as CollectingLambda).invokeSuspend(UnitValue.INSTANCE)
    }

    override fun invokeSuspend(result: Any): Any? {
        val coroutine_suspended: Any = CoroutineSingletons.COROUTINE_SUSPENDED
        when (label) {
            0 -> {
                val source = value as Source
                val inlineList = InlineList(CollectionUtils.toList(source.items()), false)
                value = inlineList
                // The label is set to 1 and the list stored in value before block runs, so a
                // resume after suspension finds the list and returns it; block's own result is
                // ignored.
                label = 1
                return if (block.invoke(inlineList, this) === coroutine_suspended)
                    coroutine_suspended
                else
                    inlineList
            }
            1 -> {
                val inlineList = value as InlineList
                return inlineList
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
    }
}
