package app.codec

import android.media.MediaCodec
import android.os.HandlerThread
import app.codec.config.Dependencies
import java.io.IOException

/** A started media decoder and the threads its callbacks and input queueing run on (none when synchronous). */
class CodecAdapter(
    @JvmField val codec: MediaCodec,
    @JvmField val callbackThread: HandlerThread?,
    @JvmField val queueingThread: HandlerThread?,
)

/** Creates the decoder of a media track. */
interface ImageSpec {
    @Throws(IOException::class)
    fun createMediaCodecAdapter(configuration: Dependencies): CodecAdapter
}

/** Makes the thread that a decoder of [trackType] uses: kind 0 for its callbacks, 1 for queueing its input. */
class HandlerThreadSupplier(private val trackType: Int, private val kind: Int) {
    fun get(): HandlerThread =
        HandlerThread((if (kind == 0) "MediaCodecAsyncAdapter:" else "MediaCodecQueueingThread:") + trackType)
}
