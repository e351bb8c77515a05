package app.support

import java.util.concurrent.Executor

object ExecutorProvider {
    /** Runs each task on the calling thread. */
    @JvmStatic
    fun directExecutor(): Executor = Executor { it.run() }
}
