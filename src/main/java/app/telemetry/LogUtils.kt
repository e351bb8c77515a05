package app.telemetry

import app.logging.Logger2

/** Logs an SDK failure with its cause. */
object LogUtils {
    @JvmStatic
    fun logError(logger: Logger2, message: String, throwable: Throwable?) {
        logger.error("$message: ${throwable?.message}", throwable)
    }
}
