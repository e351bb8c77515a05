package app.dispatch

/** Holds the callback that a posted camera event (DispatchTask kind 0) is delivered to. */
class CallbackHolder(@JvmField val callback: Any?)
