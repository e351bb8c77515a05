package app.codec.async

import android.media.MediaCodec
import app.codec.CodecAdapter
import app.codec.HandlerThreadSupplier
import app.codec.config.Dependencies
import app.media.TrackFormat

/** Creates asynchronous decoders: callbacks on a thread of [callbackThreads], input queued on one of [queueingThreads]. */
class ViewTransform(private val callbackThreads: HandlerThreadSupplier, private val queueingThreads: HandlerThreadSupplier) {
    /** Whether the decoder's interactions wait for its queued input (set by the adapter's factory). */
    @JvmField
    var asyncEnabled = false

    fun createAdapter(configuration: Dependencies): CodecAdapter {
        val codec = MediaCodec.createDecoderByType((configuration.format as TrackFormat).sampleMimeType!!)
        return CodecAdapter(codec, callbackThreads.get().also { it.start() }, queueingThreads.get().also { it.start() })
    }
}
