package androidx.camera.core.impl

import android.media.MediaCodec
import app.codec.CodecAdapter
import app.codec.config.Dependencies
import app.media.TrackFormat
import loading.StreamParser
import playlist.PlaylistReader

/** Helpers by kind (not CameraX): 9 creates synchronous media decoders. Each kind adds its members. */
class s_2(@JvmField val kind: Int) {
    /** The parser of a playlist that this factory kind wraps (MultiHandler's ParserFactory role). */
    fun C(): StreamParser = PlaylistReader(null, null)

    /** Kind 9: a decoder of the configured track's format, driven from the caller's thread. */
    fun t(configuration: Dependencies): CodecAdapter =
        CodecAdapter(MediaCodec.createDecoderByType((configuration.format as TrackFormat).sampleMimeType!!), null, null)
}
