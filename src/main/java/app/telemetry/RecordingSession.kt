package app.telemetry

/**
 * capture and emit are suspend members: the coroutine frames of this package (CollectContinuation,
 * EmitContinuation) re-enter them with only their frame.
 */
interface RecordingSession {
    suspend fun capture()

    /** The session's kind: a [SessionConfig] for visual recordings, a [CollectorKind] for app events. */
    val config: Enum<*>

    val state: Int

    suspend fun emit(): Any?

    fun release()

    fun start()
}
