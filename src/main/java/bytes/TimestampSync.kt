package bytes

/** Converts stream timestamps to presentation time from a first sample time. */
class TimestampSync(@JvmField val firstSampleTimeUs: Long)
