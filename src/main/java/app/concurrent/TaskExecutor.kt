package app.concurrent

/** The executor of queued tasks, under the name some callers import. */
typealias TaskExecutor = executors.TaskExecutor
