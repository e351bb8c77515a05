package tracking

import androidx.work.impl.workers.ConstraintTrackingWorker
import constraints.ConstraintChecker
import coroutines.TaskDispatcher
import coroutines.WorkJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import workdb.WorkRecord

/** Watches a record's constraints while its worker runs. */
object ConstraintWatch {
    /** Checks every second on [dispatcher]; once they stop holding, marks [worker]'s constraints unmet. */
    @JvmStatic
    fun start(checker: ConstraintChecker, record: WorkRecord, dispatcher: TaskDispatcher, worker: ConstraintTrackingWorker): WorkJob =
        WorkJob(CoroutineScope(dispatcher).launch {
            while (isActive) {
                if (!checker.allMet(record)) {
                    synchronized(worker.b) { worker.c = true }
                    break
                }
                delay(1000)
            }
        })
}
