package jobs

/** Where a job's errors go. */
fun interface ErrorSink {
    fun onError(error: Throwable)
}
