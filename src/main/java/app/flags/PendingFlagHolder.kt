package app.flags

/** A flag that something is still to happen; app.dispatch4.DispatchRunnable kind 15 clears it. */
class PendingFlagHolder(@JvmField var pending: Boolean = true)
