package app.telemetry

/** The replay's events waiting for the recorder: ETR and screen events. */
object EventBuffer {
    @JvmField
    val events = ArrayList<Any>()
}
