package app.customvar

import app.telemetry2.AnalyticsPipeline

/** A dynamic variable with a text value; key and value pass the custom-variable sanitizers. */
class CustomVarText(key: String, value: String) {
    val key: String = AnalyticsPipeline.nameSanitizer.sanitize(key)
    val value: String = AnalyticsPipeline.valueSanitizer.sanitize(value)
}
