package events

/** An event for analytics listeners, of [type]. */
open class ListenerEvent(@JvmField val type: Int)
