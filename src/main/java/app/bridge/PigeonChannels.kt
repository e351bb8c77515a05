package app.bridge

import io.flutter.plugin.common.MessageCodec
import io.flutter.plugin.common.StandardMessageCodec

/** What the web view plugin's host API channels share: their codec. */
object PigeonChannels {
    @JvmField
    val codec: Lazy<MessageCodec<*>> = lazy { StandardMessageCodec.INSTANCE }
}
