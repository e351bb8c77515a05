package app.consent2

/** The renderers' state registry part (by kind). */
typealias StateRegistry = app.telemetry.Counter
