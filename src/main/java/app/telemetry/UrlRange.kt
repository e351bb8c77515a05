package app.telemetry

/** A URL found in a text, with where it starts and ends. */
data class UrlRange(val start: Int, val end: Int, val value: String)
