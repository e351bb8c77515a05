package app.telemetry

/**
 * A [TimestampHolder] with a timestamp.
 */
interface TimedItem : TimestampHolder {
    val timestamp: Long
}
