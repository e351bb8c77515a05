package app.workspec

import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.WorkInfo
import androidx.work.impl.model.WorkSpec

/** A work row as the work-info query reads it, with its tags and progress. */
class WorkSpecEntry(
    val id: String?, val state: WorkInfo.State, val output: Data, val initialDelay: Long, val intervalDuration: Long,
    val flexDuration: Long, val constraints: Constraints, val runAttemptCount: Int, val backoffPolicy: BackoffPolicy,
    val backoffDelayDuration: Long, val lastEnqueueTime: Long, val periodCount: Int, val generation: Int,
    val nextScheduleTimeOverride: Long, val stopReason: Int, val tags: List<Any>, val progress: List<Any>
) {
    fun toWorkInfo(): WorkInfo = WorkSpec.WorkInfoPojo(
        id!!, state, output, initialDelay, intervalDuration, flexDuration, constraints, runAttemptCount, backoffPolicy,
        backoffDelayDuration, lastEnqueueTime, periodCount, generation, nextScheduleTimeOverride, stopReason,
        tags.map { it as String }, progress.map { it as Data }
    ).toWorkInfo()
}
