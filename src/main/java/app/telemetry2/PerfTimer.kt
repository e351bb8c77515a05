package app.telemetry2

import app.logging.LogMonitor
import app.logging.Logger2
import app.telemetry3.CurrentTimeSupplier

/** Times the processing of native API errors; too slow, it turns the collection of bodies off. */
class PerfTimer {
    val clock: () -> Long = CurrentTimeSupplier.instance

    @Volatile
    var enableBodyCollection = true

    val logger = Logger2("ApiErrorPerformance")

    /** Where the slowness is reported: the log monitor. */
    val reporter = Reporter

    object Reporter {
        val logger = LogMonitor
    }

    companion object {
        /** The level of [value] against [max]: 1 up to max, one more for each further half of max, at most 5. */
        fun scale(value: Long, max: Long): Int = (1 + ((value - max).coerceAtLeast(0) * 2 / max).toInt()).coerceAtMost(5)
    }
}
