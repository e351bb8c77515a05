package downloader

/** A download task's status; its ordinal is what the task table stores and Dart reads. */
enum class TaskStatus {
    UNDEFINED,
    ENQUEUED,
    RUNNING,
    COMPLETE,
    FAILED,
    CANCELED,
    PAUSED
}
