package audio.aac

import android.media.MediaCodecInfo
import android.media.MediaFormat
import app.dispatch.ConsentTimeUtil
import audio.config.AacType
import audio.config.DensityUtil
import audio.track.HeaderTrack
import audio.track.StreamTrack
import audio.track.Track

/**
 * AAC ("audio/mp4a-latm") format settings.
 *
 * sampleRate: taken from the built MediaFormat or set by setSampleRate().
 * channelCount: taken from the built MediaFormat or set by setChannelCount().
 * aacProfile: taken from the built MediaFormat.
 */
internal class AacFormatConfig : ConsentTimeUtil(0) {

    /**
     * These stay zero until toMediaFormat or a setter runs. A headerless createTrack before that
     * sees profile 0 and throws.
     */
    private var sampleRate = 0
    private var channelCount = 0
    private var aacProfile = 0

    /** Creates a stream track when [adtsHeader] is null (AAC-LC only), otherwise a [HeaderTrack].
     */
    override fun createTrack(adtsHeader: String?): Track? {
        // Without an ADTS header only AAC-LC (profile 2, AACObjectLC) can be streamed. Any other
        // profile throws.
        return if (adtsHeader == null) {
            if (aacProfile == 2) {
                StreamTrack(sampleRate, channelCount, aacProfile)
            } else {
                throw IllegalArgumentException("Stream is not supported.")
            }
        } else {
            HeaderTrack(0, adtsHeader, true)
        }
    }

    /** Builds an AAC MediaFormat from the config's sample rate, channel count and bit rate,
     *  plus the AAC profile for the LC, ELD and HE types, and remembers sample rate,
     *  channel count and profile.
     */
    override fun toMediaFormat(codecConfig: DensityUtil): MediaFormat {
        val mediaFormat = MediaFormat()
        mediaFormat.setString(MediaFormat.KEY_MIME, "audio/mp4a-latm")
        mediaFormat.setInteger(MediaFormat.KEY_SAMPLE_RATE, codecConfig.sampleRate)
        mediaFormat.setInteger(MediaFormat.KEY_CHANNEL_COUNT, codecConfig.channelCount)
        mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, codecConfig.bitRate)

        // Types other than LC, ELD and HE leave KEY_AAC_PROFILE unset.
        when (codecConfig.aacType) {
            AacType.AacLc ->
                mediaFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC)
            AacType.AacEld ->
                mediaFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectELD)
            AacType.AacHe ->
                mediaFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectHE)
            else -> {}
        }

        // Cached so createTrack can build a stream track when no ADTS header is given.
        sampleRate = mediaFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE)
        channelCount = mediaFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT)
        aacProfile = mediaFormat.getInteger(MediaFormat.KEY_AAC_PROFILE)
        return mediaFormat
    }

    override fun getMimeType(): String? {
        return "audio/mp4a-latm"
    }

    override fun isVideo(): Boolean {
        return false
    }

    override fun setChannelCount(mediaFormat: MediaFormat, channelCount: Int) {
        // Keeps the cached channel count in step with the format, so a later stream track uses the
        // new value.
        super.setChannelCount(mediaFormat, channelCount)
        this.channelCount = channelCount
    }

    override fun setSampleRate(mediaFormat: MediaFormat, sampleRate: Int) {
        // Same as the channel count: the cached sample rate follows the latest value written to
        // the format.
        super.setSampleRate(mediaFormat, sampleRate)
        this.sampleRate = sampleRate
    }
}
