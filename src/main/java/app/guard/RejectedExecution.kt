package app.guard

/** Thrown by an app.support.EventExecutor whose guard won't run a task (DispatchRunnable kind 0 then retries later). */
class RejectedExecution : RuntimeException()
