package app.subtitle

/** Cues shown from [startTimeUs] for [durationUs]. */
class TimedCues(@JvmField val startTimeUs: Long, @JvmField val durationUs: Long, @JvmField val cues: List<Any?>) {
    @JvmField
    val endTimeUs = startTimeUs + durationUs
}
