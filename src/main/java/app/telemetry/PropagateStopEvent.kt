/*
 * Stop event carrying a StopReason, printed under the PropagateStop label.
 */
package app.telemetry

data class PropagateStopEvent(val reason: StopReason) : PropagateStopBase() {
    override fun toString(): String = "PropagateStop(reason=$reason)"
}
