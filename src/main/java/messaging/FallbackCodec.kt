package messaging

import io.flutter.plugin.common.MessageCodec
import io.flutter.plugin.common.StandardMessageCodec
import java.nio.ByteBuffer

/** The standard message codec, used when no registrar gives one (kind 3: the web settings channels). */
class FallbackCodec(val kind: Int) : MessageCodec<Any?> {
    override fun encodeMessage(message: Any?): ByteBuffer? = StandardMessageCodec.INSTANCE.encodeMessage(message)

    override fun decodeMessage(message: ByteBuffer?): Any? = StandardMessageCodec.INSTANCE.decodeMessage(message)
}
