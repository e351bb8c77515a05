package app.telemetry

/** A value paired with the timestamp it belongs to. */
data class ValueEntry(val timestamp: Long, val value: Long?)
