package app.telemetry

import app.logging.Logger2

/**
 * Wraps the default uncaught-exception handler: a crash is written into the session replay (its events are
 * stored at once) and then handed to the previous handler.
 */
class CrashReporter(val defaultHandler: Thread.UncaughtExceptionHandler?) : Thread.UncaughtExceptionHandler {
    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        try {
            val now = System.currentTimeMillis()
            SessionReplayController.instance?.treeBuilder?.setConfig(
                CrashSrEvent(now, now, now - startTime, throwable.javaClass.name)
            )
        } catch (e: Exception) {
            logger.error("Failed to record the crash", e)
        }
        defaultHandler?.uncaughtException(thread, throwable)
    }

    companion object {
        @JvmField
        val logger = Logger2("CrashReporter")

        @JvmField
        var attached = false

        private val startTime = System.currentTimeMillis()
    }
}
