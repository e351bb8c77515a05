package app.future

import androidx.concurrent.futures.AbstractResolvableFuture

/** A future that its producer completes with a value or a failure. */
class ResultFuture<V> : AbstractResolvableFuture<V>() {
    public override fun set(value: V?): Boolean = super.set(value)

    public override fun setException(throwable: Throwable): Boolean = super.setException(throwable)
}
