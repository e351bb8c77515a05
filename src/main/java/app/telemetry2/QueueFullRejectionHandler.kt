package app.telemetry2

import app.logging.LogLevel
import java.util.concurrent.RejectedExecutionHandler
import java.util.concurrent.ThreadPoolExecutor

/**
 * Rejection handler that logs when the executor queue is full.
 */
class QueueFullRejectionHandler(private val api: AnalyticsPipeline) : RejectedExecutionHandler {
    /**
     * The rejected task is dropped. It is only logged, never run or retried, and nothing is thrown
     * to the submitter.
     */
    override fun rejectedExecution(r: Runnable, executor: ThreadPoolExecutor) {
        api.store.log(LogLevel.WARN, "Network event rejected due to queue being full")
    }
}
