package app.telemetry

/**
 * A piece of work run to its end (RunContinuation re-enters [run]); as [AppEventCollector]'s buffer, it holds the
 * app events collected so far, by key.
 */
interface Worker {
    val entries: MutableMap<String, Any?>

    suspend fun run(): Any?
}
