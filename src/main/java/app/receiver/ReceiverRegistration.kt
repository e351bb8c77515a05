package app.receiver

/** A receiver registered on a context, to be unregistered later (app.dispatch.DispatchRunnable kind 24). */
class ReceiverRegistration(@JvmField val context: Any?, @JvmField val receiver: Any?)
