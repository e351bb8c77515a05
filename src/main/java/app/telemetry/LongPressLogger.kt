/*
 * Logs a long-press target using only the part of its path after the first '>'.
 */
package app.telemetry

import app.logging.ScreenLogger

internal class LongPressLogger(event: LongPressEvent) : ScreenLogger(event) {

    private val path = event.path

    override fun release() {
        // With no '>', indexOf returns -1, so the whole path is logged.
        val viewInfo = path.substring(path.indexOf(">") + 1)
        logger.log("Long press - Target: {Last view info: $viewInfo}")
    }
}
