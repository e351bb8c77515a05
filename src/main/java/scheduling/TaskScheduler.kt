package scheduling

import java.util.concurrent.Executor

/** Runs scheduled tasks on [executor]. */
class TaskScheduler(private val executor: Executor) {
    fun schedule(task: Runnable) = executor.execute(task)
}
