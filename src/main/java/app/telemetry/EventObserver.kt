package app.telemetry

/**
 * Watches the replay events of a session.
 */
interface EventObserver {
    fun reset()

    fun onEvent(event: ProtoBase)
}
