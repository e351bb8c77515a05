package app.flow

/** Processes one value under its lock (ProcessContinuation re-enters [process]). */
fun interface Processor {
    suspend fun process(value: Any?): Any?
}
