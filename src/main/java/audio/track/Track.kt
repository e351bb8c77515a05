package audio.track

/** A media track of a stream. */
open class Track

/** An AAC-LC track streamed without ADTS headers, described by its sample rate, channels and profile. */
class StreamTrack(@JvmField val sampleRate: Int, @JvmField val channelCount: Int, @JvmField val profile: Int) : Track()

/** A track whose frames carry their own header. */
class HeaderTrack(@JvmField val kind: Int, @JvmField val header: String, @JvmField val inBand: Boolean) : Track()
