package app.registry

/** Callbacks waiting for a resource, in order. */
class CallbackQueue {
    @JvmField
    val callbacks = ArrayDeque<Runnable>()
}
