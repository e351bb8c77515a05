package app.support

/**
 * The guard an event uploader (app.ui.FetchResult) runs its steps under (DispatchRunnable kind 0): [runGuarded] runs
 * a task (an app.tasks.CriticalTask or RescheduleTask) or throws app.guard.RejectedExecution. Nothing in the tree
 * implements it.
 */
fun interface EventExecutor {
    fun runGuarded(task: Any)
}
