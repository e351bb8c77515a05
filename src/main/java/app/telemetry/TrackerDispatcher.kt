package app.telemetry

/** One of the process-wide dispatchers of tracked views, by [kind]. */
class TrackerDispatcher(@JvmField val kind: Int)
