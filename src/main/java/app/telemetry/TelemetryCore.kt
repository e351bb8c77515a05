package app.telemetry

import app.logging.Logger2

/** The logger of event-triggered replay. */
object TelemetryCore {
    @JvmField
    val logger = Logger2("EventTriggeredReplay")
}
