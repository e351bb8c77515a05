package messaging

/** A message for a plugin: its name and its data. */
class MessageData(@JvmField val name: String, @JvmField val data: Any?)
