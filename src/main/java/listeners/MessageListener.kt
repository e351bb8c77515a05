package listeners

import messaging.MessageData

/** Hears the messages of a plugin. */
interface MessageListener {
    fun onMessage(message: MessageData)
}
