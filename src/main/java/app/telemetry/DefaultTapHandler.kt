package app.telemetry

/** The tap handler used when no snapshot found a target: it finds none (kind 0 views, kind 1 snapshots). */
class DefaultTapHandler(val kind: Int) : TapHandler {
    override fun handleTap(tapSummary: Summary): TapTarget? = null
}
