/*
 * Wraps a stop reason, and equality depends on that reason alone.
 */
package app.telemetry

class StopState(val reason: StopReason) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StopState) return false
        return reason == other.reason
    }

    /**
     * Hashes only the reason, which keeps it consistent with equals.
     */
    override fun hashCode(): Int = reason.hashCode()

    override fun toString(): String = "Stop(reason=$reason)"
}
