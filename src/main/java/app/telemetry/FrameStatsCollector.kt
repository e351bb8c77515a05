package app.telemetry

/**
 * Samples of frame durations, at most 300 (see [FunctionReferenceAdapter]).
 */
class FrameStatsCollector {
    val frameDurations = ArrayList<Float>()
}
