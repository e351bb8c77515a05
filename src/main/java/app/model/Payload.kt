package app.model

/** A payload to send: its content. */
class Payload(@JvmField val content: Any?)
