package sync

/** Syncs through the tasks that it hands its scheduler (a TaskScheduler). */
class SyncController(@JvmField val scheduler: Any) {
    @JvmField
    @Volatile
    var syncCount = 0
}
