package workdb

/**
 * Services handed around together: the constraint trackers (each constraint name to whether it holds now)
 * and, for the task executor, the dispatcher its coroutines run on.
 */
class ServiceBundle(
    @JvmField val trackers: Map<String, () -> Boolean>,
    @JvmField val taskCoroutineDispatcher: Any?,
)
