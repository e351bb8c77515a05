package errors

/** An error seen by the app: its message and when it happened. */
class ErrorEvent(@JvmField val message: String?, @JvmField val timestamp: Long)
