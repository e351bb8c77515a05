package app.concurrent

import com.google.common.util.concurrent.ListenableFuture

/** A result still to come: a future. */
typealias PendingResult = ListenableFuture<Any?>
