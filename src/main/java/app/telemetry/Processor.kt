package app.telemetry

/** Background work that runs to its end. */
fun interface Processor {
    suspend fun process(): Any?
}
