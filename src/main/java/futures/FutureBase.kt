package futures

/**
 * A future whose state, listeners and waiters [app.common.AppHelpers] (the futures' atomic helper)
 * swaps atomically.
 */
abstract class FutureBase

/** One listener in a future's stack of listeners. */
class FutureListener

/** One thread waiting on a future, in the future's stack of waiters. */
class FutureWaiter
