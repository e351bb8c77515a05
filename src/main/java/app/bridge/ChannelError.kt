package app.bridge

/** An error that Dart answered a pigeon call with, or a failed channel: its code, message and details. */
class ChannelError(@JvmField val code: String, message: String?, @JvmField val details: Any?) : Throwable(message)
