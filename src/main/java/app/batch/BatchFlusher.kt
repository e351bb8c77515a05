package app.batch

/** Writes out what a batch holds (app.dispatch4.DispatchRunnable kind 2 runs it). */
fun interface BatchFlusher {
    fun flush()
}
