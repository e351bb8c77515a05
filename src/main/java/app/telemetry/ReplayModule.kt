package app.telemetry

/** The session replay's shared parts: the differ of recorded trees, when one is set. */
object ReplayModule {
    @JvmField
    var treeDiffer: Any? = null
}
