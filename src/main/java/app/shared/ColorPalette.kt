package app.shared

/** The renderers' palette part (by kind). */
typealias ColorPalette = app.telemetry.Counter
