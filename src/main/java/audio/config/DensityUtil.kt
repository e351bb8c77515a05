package audio.config

/** An audio codec's configuration. */
class DensityUtil(
    @JvmField val sampleRate: Int,
    @JvmField val channelCount: Int,
    @JvmField val bitRate: Int,
    @JvmField val aacType: AacType,
)
