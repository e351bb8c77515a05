package app.telemetry

/** A piece of work run to its end (RunContinuation re-enters [run]). */
fun interface Worker {
    suspend fun run(): Any?
}
