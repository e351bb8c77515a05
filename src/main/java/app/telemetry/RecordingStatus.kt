package app.telemetry

/**
 * Whether session recording may go on: allowed in a mode, or blocked for a [StopReason].
 */
sealed class RecordingStatus {
    sealed class Allowed : RecordingStatus() {
        object STANDARD : Allowed()

        object SESSION_REPLAY : Allowed()
    }

    data class RecordingBlocked(val reason: StopReason) : RecordingStatus()

    companion object {
        // The names that callers give the same two outcomes.
        @JvmField
        val RECORDING: RecordingStatus = Allowed.STANDARD

        @JvmField
        val ENABLED: RecordingStatus = Allowed.STANDARD

        @JvmField
        val allowed: RecordingStatus = Allowed.STANDARD

        @JvmField
        val STOPPED: RecordingStatus = RecordingBlocked(StopReason.CONDITIONS_NOT_FULLFILLED)

        @JvmField
        val denied: RecordingStatus = STOPPED
    }
}

typealias RecordingBlocked = RecordingStatus.RecordingBlocked
