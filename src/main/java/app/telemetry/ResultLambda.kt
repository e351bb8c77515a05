/*
 * Kind 0 maps flag to allowed or denied; other kinds give a memory block when flag is set, and
 * allowed otherwise.
 */
package app.telemetry

class ResultLambda(
    val flag: Boolean,
    val kind: Int
) : Function0<Any> {
    override fun invoke(): Any = when (kind) {
        0 -> if (flag) RecordingStatus.allowed else RecordingStatus.denied
        else -> if (flag) RecordingBlocked(StopReason.MEMORY_EXCEEDED) else RecordingStatus.allowed
    }
}
