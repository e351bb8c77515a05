package executors

import java.util.concurrent.Executor

/** Runs each task on the calling thread; kind only names its use. */
class SimpleExecutor(private val kind: Int) : Executor {
    override fun execute(command: Runnable) = command.run()
}
