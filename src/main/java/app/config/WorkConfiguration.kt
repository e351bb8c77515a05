package app.config

/** How background work is scheduled: at most this many jobs at a time. */
class WorkConfiguration(@JvmField val maxSchedulerLimit: Int = 20)
