package app.common

/** Hears the result of a task run in the background. */
fun interface ResultCallback {
    fun onResult(value: Any?)
}
