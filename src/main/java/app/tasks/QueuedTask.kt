package app.tasks

/** One entry of an app.queue.CallbackQueue. */
class QueuedTask(@JvmField val task: Runnable)
