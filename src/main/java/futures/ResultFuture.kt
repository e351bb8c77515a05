package futures

import androidx.work.impl.utils.futures.SettableFuture

/** A future that its owner completes: WorkManager's settable future. */
typealias ResultFuture = SettableFuture<Any?>
