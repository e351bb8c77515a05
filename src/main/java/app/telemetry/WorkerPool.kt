package app.telemetry

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** The single worker thread the replay hands its frames and flushes to, so they run in order. */
object WorkerPool {
    @JvmField
    val executor: ExecutorService = Executors.newSingleThreadExecutor { task ->
        Thread(task, "SessionReplayWorker").apply { isDaemon = true }
    }

    @JvmStatic
    fun execute(task: Runnable) {
        executor.execute(task)
    }
}
