package app.telemetry

/** Brings a session's stored state up to date. */
fun interface SessionSynchronizer {
    suspend fun synchronize()
}
