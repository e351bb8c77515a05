package app.support

/** The renderers' capture helper part (by kind). */
typealias CaptureHelper = app.telemetry.Counter
