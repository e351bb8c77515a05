package app.telemetry

/** A value made on first use; none is set for the view helpers, so their check passes. */
object InstanceHolder {
    @JvmField
    val instance: Lazy<Any?> = lazy { null }
}
