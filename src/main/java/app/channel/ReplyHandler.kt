package app.channel

/** Gets the reply to a message sent over a channel. */
interface ReplyHandler {
    fun onReply(r: Any?)
}
