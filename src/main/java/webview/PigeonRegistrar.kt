package webview

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec

/** What the web view plugin's host classes send to Dart with: the messenger and the channels' codec. */
class PigeonRegistrar(@JvmField val messenger: BinaryMessenger, private val codec: MessageCodec<Any?>) {
    fun codec(): MessageCodec<Any?> = codec
}
