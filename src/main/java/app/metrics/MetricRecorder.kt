package app.metrics

/** The renderers' metric recorder part (by kind). */
typealias MetricRecorder = app.telemetry.Counter
