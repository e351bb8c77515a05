package app.telemetry

import app.logging.Logger2

/** The snapshot builder's logger. */
object LogManager {
    @JvmField
    val logger = Logger2("ViewSnapshot")
}
