package app.telemetry

import app.logging.Logger2

/** The session replay settings' log. */
object PrefsInitializer {
    private val logger = Logger2("PrefsInitializer")

    fun log(message: String, error: Throwable?) = if (error != null) logger.error(message, error) else logger.warn(message)
}
