package app.telemetry

/** Picks a tap's target among the targets that the simplified snapshot captured at the touch's down. */
interface Filter {
    fun resolveTarget(holder: CapturedTargetsHolder): TapTarget?
}
