package futures

import com.google.common.util.concurrent.ListenableFuture

/** A future that completes with [delegate]; cancelling it cancels the delegate. */
class CombinedFuture<V>(@JvmField val delegate: ListenableFuture<V>) : ListenableFuture<V> by delegate
