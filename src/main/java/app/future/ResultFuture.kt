package app.future

import androidx.concurrent.futures.AbstractResolvableFuture

/** A future that its producer completes with a value or a failure. */
class ResultFuture : AbstractResolvableFuture<Any?>() {
    public override fun set(value: Any?): Boolean = super.set(value)

    public override fun setException(throwable: Throwable): Boolean = super.setException(throwable)
}
