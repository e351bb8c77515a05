package app.customvar

import app.telemetry2.AnalyticsPipeline

/** A dynamic variable with a number value; the key passes the name sanitizer. */
class CustomVarTimed(name: String, number: Long) {
    val key: String = AnalyticsPipeline.nameSanitizer.sanitize(name)
    val value: String = number.toString()
}
