package app.telemetry

/** Hands a screen's recording context to the per-screen recorders ([dispatch]); [fail] reports a dispatch that failed. */
interface RecordingDispatcher {
    suspend fun dispatch(context: RecordingContext)

    fun fail(error: Throwable)
}
