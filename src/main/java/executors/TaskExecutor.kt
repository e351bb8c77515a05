package executors

import java.util.concurrent.Executor

/** Runs tasks on [executor]. */
class TaskExecutor(private val executor: Executor) : Executor {
    override fun execute(command: Runnable) = executor.execute(command)
}
