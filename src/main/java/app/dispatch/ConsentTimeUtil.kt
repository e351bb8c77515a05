package app.dispatch

import android.media.MediaFormat
import audio.config.DensityUtil
import audio.track.Track

/** A codec's format settings: the MediaFormat built from a codec config, the track it streams, and later changes. */
abstract class ConsentTimeUtil(val kind: Int) {
    abstract fun createTrack(adtsHeader: String?): Track?

    abstract fun toMediaFormat(codecConfig: DensityUtil): MediaFormat

    abstract fun getMimeType(): String?

    abstract fun isVideo(): Boolean

    open fun setChannelCount(mediaFormat: MediaFormat, channelCount: Int) {
        mediaFormat.setInteger(MediaFormat.KEY_CHANNEL_COUNT, channelCount)
    }

    open fun setSampleRate(mediaFormat: MediaFormat, sampleRate: Int) {
        mediaFormat.setInteger(MediaFormat.KEY_SAMPLE_RATE, sampleRate)
    }
}
