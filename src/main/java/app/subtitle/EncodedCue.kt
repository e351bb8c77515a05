package app.subtitle

/** Encoded cues and the time they start at. */
class EncodedCue(@JvmField val startTimeUs: Long, @JvmField val bytes: ByteArray)
