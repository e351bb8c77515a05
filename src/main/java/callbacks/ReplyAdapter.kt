package callbacks

import app.bridge.ChannelError
import io.flutter.plugin.common.BasicMessageChannel

/**
 * Turns Dart's reply to a pigeon call into a result for [callback]: a list of one element is a success,
 * a longer list carries an error (code, message, details), anything else means the channel failed.
 */
class ReplyAdapter(private val callback: (Result<Unit>) -> Unit, private val kind: Int) : BasicMessageChannel.Reply<Any?> {
    override fun reply(reply: Any?) {
        callback(
            when {
                reply !is List<*> -> Result.failure(ChannelError("channel-error", "Unable to establish connection on channel.", ""))
                reply.size > 1 -> Result.failure(ChannelError(reply[0] as String, reply[1] as String?, reply[2]))
                else -> Result.success(Unit)
            }
        )
    }
}
