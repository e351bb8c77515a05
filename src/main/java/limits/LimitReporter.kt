package limits

/** Told of a value over its limit: its name, its size and the limit. */
fun interface LimitReporter {
    fun reportExceeded(name: String, size: Long, limit: Long)
}
