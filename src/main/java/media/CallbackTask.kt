package media

import androidx.work.impl.workers.ConstraintTrackingWorker
import futures.ResultFuture

/** Kind 26: hands a delegate's result on to its ConstraintTrackingWorker's future, or retry when constraints went unmet. */
class CallbackTask(private val kind: Int, private val target: Any, private val result: Any) : Runnable {
    override fun run() {
        val worker = target as ConstraintTrackingWorker
        synchronized(worker.b) {
            if (worker.c) worker.future.complete(androidx.work.p())
            else worker.future.complete(runCatching { (result as ResultFuture).get() }.getOrElse { androidx.work.o() })
        }
    }
}
