package telemetry

import app.logging.Logger2

/** Logs [message] with [error] as an error of [logger]. */
fun logError(logger: Logger2, message: String, error: Throwable) = logger.error(message, error)
