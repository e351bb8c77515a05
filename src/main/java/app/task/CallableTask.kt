package app.task

/** A task that computes a value when called. */
fun interface CallableTask {
    fun call(): Any?
}
