package webview

import io.flutter.plugin.common.BasicMessageChannel

/**
 * The instance manager's channels on the host: kind 0 `removeStrongReference(identifier)`, kind 1 `clear()`.
 * Replies as the plugin's channels do: `[null]`, or `[code, message, details]` on failure.
 */
class PigeonMessageHandler(private val api: PigeonHandler, private val kind: Int) : BasicMessageChannel.MessageHandler<Any?> {
    override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any?>) {
        val answer = try {
            if (kind == 0) {
                api.removeStrongReference(((message as List<*>)[0] as Number).toLong())
            } else {
                api.clear()
            }
            listOf<Any?>(null)
        } catch (e: Exception) {
            listOf(e.javaClass.simpleName, e.toString(), null)
        }
        reply.reply(answer)
    }
}
