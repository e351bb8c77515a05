/*
 * Exposes a bound reference to callback.success as the function delegate and bases equals and
 * hashCode on it, so wrappers around equal callbacks compare equal.
 */
package app.vision

import app.channel.ChannelResult

import kotlin.jvm.internal.FunctionAdapter

class FunctionDelegateWrapper(
    val callback: ChannelResult
) : FunctionAdapter {

    override fun getFunctionDelegate(): Function<*> =
        callback::success

    override fun equals(other: Any?): Boolean =
        other is FunctionDelegateWrapper &&
            getFunctionDelegate() == other.getFunctionDelegate()

    override fun hashCode(): Int =
        getFunctionDelegate().hashCode()
}
