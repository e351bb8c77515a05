package app.telemetry

/** The session replay's recorders, by owner. */
object ReplayRegistry {
    @JvmField
    val recorders: MutableMap<Any, ReplayRecorder> = LinkedHashMap()
}
