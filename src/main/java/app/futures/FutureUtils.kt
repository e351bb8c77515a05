package app.futures

import com.google.common.util.concurrent.ListenableFuture

/** Future helpers. */
object FutureUtils {
    /** The future itself, typed as one of any value. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun wrap(future: ListenableFuture<*>): ListenableFuture<Any?> = future as ListenableFuture<Any?>
}
