package app.backpress

/** Holds a runnable until it is run once ([pending] is cleared after it ran). */
class DeferredRunnable(@JvmField var pending: Runnable?)
