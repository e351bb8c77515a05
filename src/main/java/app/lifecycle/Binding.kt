package app.lifecycle

/** A value to be handed to the [Notifier]'s listeners. */
class Binding(@JvmField val payload: Any?)
