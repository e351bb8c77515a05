package app.telemetry

/** A named event of the replay, at the time it happened. */
data class NamedTimestampEvent(val name: String, val timestamp: Long)
