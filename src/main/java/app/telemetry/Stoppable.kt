package app.telemetry

/** A part that can be stopped. */
interface Stoppable {
    fun stop()
}
