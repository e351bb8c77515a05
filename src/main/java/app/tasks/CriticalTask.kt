package app.tasks

/** A step on an event uploader's [store] that DispatchRunnable kind 0 runs under its guard first (kind 8). */
class CriticalTask(@JvmField val store: Any, @JvmField val kind: Int)
