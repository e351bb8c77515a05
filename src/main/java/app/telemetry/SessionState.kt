package app.telemetry

/**
 * The session as it stood when a frame was taken: its id, the screen number, when that screen started and
 * the frame's time. A batch of replay events is labelled with the state of its last frame.
 */
data class SessionState(
    val sessionId: Int,
    val screenNumber: Int,
    val screenTimestamp: Long,
    val timestamp: Long,
)
