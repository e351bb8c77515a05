package analytics

/** An event for a ListenerGroup, of [type]. */
class AnalyticsEvent(@JvmField val type: Int)
