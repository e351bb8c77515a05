// Stand-in for WorkManager's ConstraintTrackingWorker (see androidx/work/Work.kt): the fields that the merged
// TaskRunnable reads, under the names it reads them by.
package androidx.work.impl.workers

import android.content.Context
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.s_2
import async.PendingResult
import futures.ResultFuture

/** Runs a delegate worker while its constraints hold: a is its parameters, b its lock, c whether the constraints were unmet. */
class ConstraintTrackingWorker(context: Context, parameters: WorkerParameters) : s_2(context, parameters) {
    @JvmField
    val a = parameters

    @JvmField
    val future = ResultFuture()

    @JvmField
    var delegate: s_2? = null

    @JvmField
    val workerFactory = WorkerFactory()

    @JvmField
    val b = Any()

    @JvmField
    @Volatile
    var c = false

    override fun startWork(): PendingResult = future
}
